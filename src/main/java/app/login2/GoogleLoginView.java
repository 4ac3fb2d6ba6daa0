/*
 * Callbacks the Google login presenter drives; getContext must return the Activity hosting
 * sign-in, and a BaseActivity when the interactive picker is launched.
 */
package app.login2;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public interface GoogleLoginView{

    void showError(String errorMensaje);

    void onTokenReceived(String idEmployer, String accessToken);

    void onSilentSignIn(Task<GoogleSignInAccount> result);

    void hideLoading();

    void onSignInAccount(Task<GoogleSignInAccount> result);

    Activity getContext();
}
