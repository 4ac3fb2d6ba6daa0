/*
 * Keeps the request and mode taken from the extras. start picks one of three paths: log out and
 * close, cancel when there is no valid request, or show loading and begin the provider request. A
 * provider response becomes a token exchange request, paired with the stored request's client id.
 */
package openidlogin;

import android.app.Activity;
import android.os.Bundle;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import authflow.AuthTokenRequest;
import authflow.LoginAuthRequest;

/**
 * The "opend_id_config" extra is the LoginAuthRequest to run; "type" 1 is a login, any other
 * value a logout at the provider.
 */
public class OpenIdLoginPresenterImpl implements OpenIdLoginPresenter {

    private final OpenIdLoginView view;
    private LoginAuthRequest request;
    /**
     * Defaults to 1, so with no extras or no type key the presenter runs a login.
     */
    private int type = 1;

    public OpenIdLoginPresenterImpl(OpenIdLoginView view) {
        this.view = view;
    }

    @Override
    public void handleExtras(Bundle extras) {
        // Null extras leave request null, so start then finishes with RESULT_CANCELED.
        if (extras != null) {
            request = (LoginAuthRequest) extras.getSerializable("opend_id_config");
            type = extras.getInt("type", 1);
        }
    }

    @Override
    public void start() {
        if (type != 1) {
            view.showLogout();
            view.closeView();
        } else if (request == null || !request.isValid()) {
            view.finishWithResult(Activity.RESULT_CANCELED);
        } else {
            view.showLoading();
            view.startAuthRequest(request);
        }
    }

    @Override
    public void processAuthError(AuthorizationRequest authRequest, AuthorizationException exception) {
        // A null exception is ignored, and the loading state stays as it is.
        if (exception != null) {
            view.hideLoading();
            view.onResultCode(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void processAuthResponse(AuthorizationRequest authRequest, AuthorizationResponse response) {
        if (response != null) {
            view.showLoading();
            view.startSignIn(new AuthTokenRequest(response.createTokenExchangeRequest(), request.getClientId()));
        }
    }
}
