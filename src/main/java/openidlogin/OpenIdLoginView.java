/*
 * Operations the presenter calls on the login screen: starting the provider request and the token
 * sign-in, showing or hiding progress, and ending the screen with a result code.
 */
package openidlogin;

import android.content.Context;

import authflow.AuthTokenRequest;
import authflow.LoginAuthRequest;

/**
 * The OpenID login screen as its presenter drives it.
 */
public interface OpenIdLoginView {

    void startAuthRequest(LoginAuthRequest request);

    void closeView();

    void onResultCode(int resultCode);

    void hideLoading();

    void showLoading();

    void startSignIn(AuthTokenRequest tokenRequest);

    void finishWithResult(int resultCode);

    void showProgress(String progress);

    void showLogout();

    void finishLoading();

    Context getContext();

    void returnCredentials(String userMail, String userPass);
}
