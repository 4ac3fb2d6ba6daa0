/*
 * Sends the invite-code login request, built from the stored session and the device details. It
 * updates the attached view's loading state from the request callbacks. attachView must run before
 * login for the view to be updated, and every view call is null-checked.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.network.CallbackRequest;

import session.SessionManager;

import app.util.ApiUrls;
import app.util.DeviceInfo;

public class LoginPresenterImpl implements LoginPresenter, CallbackRequest.ResultListener {

    private final Context context;
    private LoginView view;
    private final SessionManager prefs;

    public LoginPresenterImpl(Context mContext) {
        context = mContext;
        prefs = SessionManager.getInstance(context);
    }

    /**
     * On success the view's loading is shown and then finished. The result bundle is not read.
     */
    @Override
    public void onSuccess(Bundle bundle) {
        if (view != null) {
            view.showLoading();
            view.finishLoading();
        }
    }

    @Override
    public void attachView(LoginView view) {
        this.view = view;
    }

    @Override
    public void login(String inviteCode) {
        // Assumes a login is stored. Its session id and user id go into the URL.
        final ResponseLogin user = ResponseLogin.loadInstance(context);
        final String token = user.getSessionId();
        final String idUser = user.getId();
        final String deviceId = DeviceInfo.getDeviceId(context);
        final String deviceName = DeviceInfo.getDeviceName(context);
        String url = ApiUrls.buildLoginUrl(token, inviteCode, idUser, deviceId, deviceName);
        if (view != null) {
            view.hideLoading();
        }
        // No request body is passed. Results come back to onSuccess or failureCall on this object.
        CallbackRequest.execute(url, null, this);
    }

    @Override
    public void failureCall(HappyException ex) {
        if (view != null) {
            view.finishLoading();
        }
    }
}
