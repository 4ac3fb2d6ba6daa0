/*
 * Does the create-user work for a presenter. It builds the request URL from the stored login, the
 * device details and the form data, sends it through CreateUserService, and passes the result back
 * to the presenter. submitUser uses the presenter without a null check, so setPresenter must run
 * first. The asynchronous callbacks do check it for null. It also reads the cached client code
 * that decides whether the screen stays open.
 */
package app.createuser;

import android.content.Context;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.List;

import session.CacheKeys;
import session.SessionManager;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

public class CreateUserDataSourceImpl implements CreateUserDataSource, CreateUserService.CreateUserCallback {

    private final Context context;
    private final SessionManager prefs;
    private CreateUserPresenter presenter;

    public CreateUserDataSourceImpl(Context context) {
        this.context = context;
        this.prefs = SessionManager.getInstance(context);
    }

    /**
     * Loading is ended before success is reported.
     */
    public void onSuccess() {
        if (presenter != null) {
            presenter.finishLoading();
            presenter.onSuccess();
        }
    }

    /**
     * A loading message is shown first. When no login is stored, nothing is sent.
     */
    public void submitUser(int areaId, CreateUserFormData formData) {
        presenter.showMessage(LocalizedStrings.get("LOADING"));
        ResponseLogin user = getLogin();
        if (user != null) {
            String token = user.getSessionId();
            String deviceId = DeviceInfo.getDeviceId(context);
            String deviceName = DeviceInfo.getDeviceName(context);
            List selectedItems = formData.getSelectedItems();
            int selectedOption = formData.getSelectedOption();
            String url = ApiUrls.buildCreateUserUrl(token, selectedOption, areaId, selectedItems, deviceId, deviceName);
            CreateUserService.sendCreateUser(url, this);
        }
    }

    public void setPresenter(CreateUserPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns typeLogin from the client code stored as JSON under a key built from the user id. It
     * yields 0 when no login is stored, when parsing throws, or when the parser returns null.
     */
    public int getClientCode() {
        ResponseLogin user = getLogin();
        ResponseClientCode clientCode = null;
        if (user == null) return 0;
        String response = prefs.getString(CacheKeys.clientCodeKey(user.getId()));
        try {
            clientCode = JsonParser.parseClientCode(response);
        } catch (HappyException e) {
            Logger.error("INVITE_USER", "json parse", e);
        }
        if (clientCode != null) {
            return clientCode.getTypeLogin();
        } else {
            return 0;
        }
    }

    public ResponseLogin getLogin() {
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void failureCall(HappyException ex) {
        // Logs, then notifies the presenter as for any other error.
        Logger.error("FAIL", ex.getMessage(), ex);
        onError(ex);
    }

    /**
     * Shared error path for transport failures and for HappyExceptions raised by the service.
     * Loading is ended before the error is passed on.
     */
    @Override
    public void onError(HappyException ex) {
        if (presenter != null) {
            presenter.finishLoading();
            presenter.onError(ex);
        }
    }
}
