/*
 * Declares, without implementation, the operations a login presenter exposes: requests built from
 * an e-mail, password, client id or code, handlers that receive a ResponseClientCode,
 * ResponseLogin, error or Intent, and getters for the current client, activity, session store and
 * input configurator.
 */
package mvp;

import android.app.Activity;
import android.content.Intent;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.login.InputConfigurator;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import helpers.LoginBackgroundHelper;

/**
 * The login screen's presenter: the client lookup by e-mail, the password (and verification code)
 * login, the language and the answers LoginInteractor brings back.
 */
public interface LoginPresenter {

    void requestPermissions();

    Intent getRegisterIntent(ResponseClientCode rcc);

    Intent getForgotPasswordIntent(ResponseClientCode rcc);

    void onClientResponse(ResponseClientCode rcc, int requestCode, boolean openLoginForm);

    void errorService(HappyException error);

    void finishLoading();

    void onOpenIdError(int errorCode);

    ResponseClientCode getClient();

    /**
     * Pairs with getClient, which returns the same ResponseClientCode type.
     */
    void setClient(ResponseClientCode rcc);

    Activity getContext();

    void setLanguage(int language);

    void checkUser(String mail);

    /**
     * Unlike login, this also takes a client id and a String code token.
     */
    void postLogin(String mail, String password, int clientId, String codeToken);

    void setLoginType(int type);

    int getLoginMode();

    /**
     * The code is an int here, while postLogin takes its token as a String.
     */
    void sendVerificationCode(int code, String mail, String password);

    void checkSession();

    boolean hasSession();

    void login(String mail, String password);

    /**
     * Receives the login result both parsed as a ResponseLogin and as the raw string.
     */
    void onLoginSuccess(ResponseLogin userData, String rawUserData);

    LoginBackgroundHelper getSessionStore();

    void onOpenIdSuccess(Intent intent);

    boolean hasAccount();

    void applyColors();

    void onBackPressed();

    void enableDevMode();

    InputConfigurator getInputConfigurator();

    boolean isLanguageSelectorEnabled();

    boolean canChangeUser();

    void resetLogin();
}
