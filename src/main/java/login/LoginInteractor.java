/*
 * requestClientCode and login clear the cancelled flag and start a call. Answers return through an
 * anonymous ApiCaller.Callback or through this class's LoginRequest.Callback methods, and both
 * check the flag before telling presenter. presenter must be set before any answer arrives.
 * saveLogin then writes the login into SessionManager and AppPreferences.
 */
package login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import analytics.AppPreferences;
import api.ApiCaller;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import helpers.LoginBackgroundHelper;
import mvp.LoginPresenter;
import requests.LoginRequest;
import session.CacheKeys;
import session.SessionManager;

/**
 * The login screen's server calls (client lookup, login) and what a login leaves in the session
 * store; answers go back to the LoginPresenter set with setPresenter.
 */
public class LoginInteractor implements LoginRequest.Callback {

    /**
     * Session key of the stored public client JSON. getPublicClientJson reads it and
     * clearPublicUser removes it.
     */
    private static final String PUBLIC_CLIENT = "public_client";

    private final Context context;
    private LoginPresenter presenter;
    /** Answers that arrive after cancel() are dropped. */
    private boolean cancelled = false;

    public LoginInteractor(Context context) {
        // Only the application context is kept, so the interactor holds no activity.
        this.context = context.getApplicationContext();
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public String getPublicClientJson() {
        return SessionManager.getInstance(context).getString(PUBLIC_CLIENT);
    }

    public void clearPublicUser() {
        SessionManager.getInstance(context).remove(PUBLIC_CLIENT);
    }

    /**
     * With a mail, the client that mail belongs to; else the client by its id (a silent refresh).
     * The answer is kept in the helper before the presenter hears it.
     */
    public void requestClientCode(String clientId, String domain, String mail, int requestCode,
                                  LoginBackgroundHelper helper, boolean openLoginForm) {
        // Every new request clears the flag, so a cancel lasts only until the next
        // requestClientCode or login.
        cancelled = false;
        // TextUtils.isEmpty treats null and "" alike, and either one picks the url by client id
        // and device id. A mail picks the mail url with the device language.
        String url = TextUtils.isEmpty(mail)
                ? ApiUrls.buildClientUrl(clientId, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context))
                : ApiUrls.clientByMailUrl(mail, DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context));
        ApiCaller.call(url, false, requestCode, helper, new ApiCaller.Callback() {
            @Override
            public void onClientCodeResponse(ResponseClientCode client, int code, LoginBackgroundHelper store,
                                             String urlCall, boolean offLine) {
                if (cancelled) {
                    return;
                }
                // The tag is set before saveClient runs, so the stored client already carries the
                // url that fetched it.
                client.setTag(urlCall);
                if (store != null) {
                    store.saveClient(client);
                }
                presenter.onClientResponse(client, code, openLoginForm);
            }

            @Override
            public void failureCall(HappyException e) {
                // A transport failure takes the same path as an error answer: loading ends and
                // errorService gets the exception.
                onError(e);
            }

            @Override
            public void onError(HappyException e) {
                if (!cancelled) {
                    presenter.finishLoading();
                    presenter.errorService(e);
                }
            }
        });
    }

    public void login(String endpoint, String mail, String password) {
        cancelled = false;
        Bundle data = new Bundle();
        data.putString("mail", mail);
        data.putString("password", password);
        LoginRequest.send(endpoint, data, this);
    }

    public void cancel() {
        // Nothing is stopped here. The callbacks check the flag and drop the answer.
        cancelled = true;
    }

    @Override
    public void onLoginSuccess(ResponseLogin userData, String response) {
        if (!cancelled) {
            presenter.finishLoading();
            presenter.onLoginSuccess(userData, response);
        }
    }

    @Override
    public void onLoginError(HappyException e, Bundle data) {
        if (!cancelled) {
            presenter.finishLoading();
            presenter.errorService(e);
        }
    }

    /**
     * Stores the login as the current user's, with its client; the typed mail is kept only for a
     * login from the form.
     */
    public void saveLogin(ResponseLogin userData, String mail, String password, String rawUserData,
                          ResponseClientCode client, boolean formLogin) {
        SessionManager session = SessionManager.getInstance(context);
        String userId = userData.getId();
        // The raw JSON goes under the user's own login key, and currentUserKey then points at that
        // user id. LogoutHelper removes these same two keys.
        session.putString(CacheKeys.loginKey(userId), rawUserData);
        session.putString(CacheKeys.currentUserKey(), userId);
        session.addAccount(userData);
        session.putString(CacheKeys.getSessionKey(), userData.getSessionId());
        // A null client leaves any client code stored earlier for this user in place.
        if (client != null) {
            session.putString(CacheKeys.clientCodeKey(userId), new Gson().toJson(client));
        }
        // Logins not made from the form leave the stored mail and both AppPreferences entries as
        // they were. The password is stored only as the AppUtils.md5 result.
        if (formLogin) {
            session.putString(CacheKeys.storedUserKey(userId), mail);
            // read back by the silent re-logins and the password change
            AppPreferences.putString("user_mail" + userId, mail);
            AppPreferences.putString("user_pass" + userId, AppUtils.md5(password));
        }
        ResponseLogin.setInstance(session, userData);
    }

    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(context);
    }
}
