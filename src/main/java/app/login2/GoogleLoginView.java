package app.login2;

import android.app.Activity;

import signin.SignInResult;

/**
 * Screen side of the Google login flow, driven by GoogleLoginPresenter.
 */
public interface GoogleLoginView{

    void showError(String errorMensaje);

    void onTokenReceived(String idEmployer, String accessToken);

    void onSilentSignIn(SignInResult result);

    void hideLoading();

    void onSignInAccount(SignInResult result);

    Activity getContext();
}
