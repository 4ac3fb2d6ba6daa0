/*
 * Builds pin load and pin save requests from the stored login session and device details, sends
 * them, and reports the results to an attached PinPresenterView. The view is set after
 * construction through setView, and every callback checks it for null, so a request still goes out
 * and completes silently when no view is attached. Loading is shown before each request and closed
 * in each callback.
 */
package login.pin;

import pin.PinRequests;

import pinsender.PinRequestSender;

import session.SessionManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

public class PinInteractorImpl implements PinInteractor, PinRequestSender.Callback,
        PinRequests.Callback {

    private final Context context;
    private final SessionManager database;
    private PinPresenterView view;

    public PinInteractorImpl(Context context) {
        this.context = context;
        this.database = SessionManager.getInstance(context);
    }

    /**
     * Calls ResponseLogin.loadInstance on each use, and both request methods treat null as no
     * session and send nothing.
     */
    private ResponseLogin getLoginResponse() {
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void setView(PinPresenterView view) {
        this.view = view;
    }

    @Override
    public void loadPin() {
        ResponseLogin userResponse = getLoginResponse();

        // Without a stored login the method returns without showing loading or sending a request.
        if (userResponse != null) {
            String url = ApiUrls.loadPin(
                userResponse.getSessionId(),
                DeviceInfo.getAppVersion(context),
                DeviceInfo.getLanguage(context)
            );
            if (view != null) view.showLoading(LocalizedStrings.get("LOADING"));
            PinRequests.execute(url, this);
        }
    }

    @Override
    public void savePin(String oldPin, String resetPin, String newPin) {

        ResponseLogin userResponse = getLoginResponse();
        if (userResponse == null) return;

        // A null or empty old pin is sent as an empty string, which is what the presenter passes
        // in reset mode; otherwise it is sent as its MD5 hash.
        String currentPinEncode = TextUtils.isEmpty(oldPin) ? "" : AppUtils.md5(oldPin);
        String pinEncode = AppUtils.md5(newPin);

        // The reset pin is passed as typed, without hashing, unlike the old and new pins.
        String url = ApiUrls.savePin(
            userResponse.getSessionId(),
            currentPinEncode,
            resetPin,
            pinEncode,
            DeviceInfo.getAppVersion(context),
            DeviceInfo.getLanguage(context)
        );
        if (view != null) view.showLoading(LocalizedStrings.get("LOADING"));

        PinRequestSender.execute(url, null, this);
    }

    @Override
    public void onSuccess(BaseDto baseDto) {
        // Closes loading first and then reports the reset success.
        if(view != null) {
            view.finishLoading();
            view.onResetSuccess();
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        // Here the error is reported before loading is closed, the reverse of the order used by
        // the success callbacks.
        if(view != null) {
            view.errorService(exception);
            view.finishLoading();
        }
    }

    @Override
    public void onRestore(Bundle restoreBundle) {
        // Closes loading and then reports a save success.
        if (view != null) {
            view.finishLoading();
            view.onSaveSuccess();
        }
    }
}
