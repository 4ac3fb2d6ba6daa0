/*
 * Defines the calls a login presenter makes on its screen. These cover dialogs, progress and the
 * welcome state, refreshed inputs, a verified or loaded client code, the OpenID login and the move
 * to the main screen. The screen also hands the presenter the Context and Activity it needs.
 */
package mvp;

import android.app.Activity;
import android.content.Context;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.ui.login.login.LoginButton;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import authflow.LoginAuthRequest;

/**
 * The login screen as its presenter drives it.
 */
public interface LoginView {

    void showWelcomeState();

    void showVerificationCodeDialog(String message);

    void showErrorDialog(String title, String message);

    void onRetryRequested();

    void finishWithSuccess();

    void onClientCodeVerified(ResponseClientCode client, LoginButton loginButton);

    void refreshInputs();

    void setToolbarTitle(String title);

    void showProgress(String message);

    void errorService(HappyException e);

    void finishLoading();

    Context getContext();

    void onClientCodeLoaded(ResponseClientCode client, int loginType);

    void navigateToMain(int startView, boolean login);

    void openOpenIdLogin(LoginAuthRequest request);

    Activity getActivity();
}
