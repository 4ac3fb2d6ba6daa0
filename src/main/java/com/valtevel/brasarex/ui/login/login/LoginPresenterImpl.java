/*
 * Holds the login state of one screen and chooses how credentials reach the server. The
 * constructor reads the intent flags first, then builds the session manager and checks for a saved
 * client. checkUser looks a client up by mail, onClientResponse stores it and may offer a provider
 * button, and login validates the form and sends it along the route set by loginType.
 * onLoginSuccess either asks for a two-factor code, which returns through sendVerificationCode on
 * the same route, or saves the login and leaves the screen.
 */
package com.valtevel.brasarex.ui.login.login;

import app.ui.base.BaseActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import action.ActionFactory;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.Logger2;

import app.login2.GoogleLoginPresenter;
import app.login2.GoogleLoginView;

import session.LoginSessionManager;

import java.util.HashMap;
import java.util.List;

import login.LoginInteractor;

import mvp.LoginPresenter;
import mvp.LoginView;

import microsoft.LoginCallback;
import microsoft.LoginRequestTask;

import authflow.LoginAuthRequest;

import helpers.LoginBackgroundHelper;

import logout.LogoutType;

import com.google.android.gms.tasks.Task;

import listeners.PermissionCallback;

public class LoginPresenterImpl implements LoginPresenter, LoginCallback, GoogleLoginView {

    private final LoginView view;
    private final LoginInteractor loginInteractor;
    private final LoginSessionManager sessionHelper;
    /**
     * Current client, replaced by setClient, onClientResponse, checkSession and sendLoginRequest.
     * The provider flows, the buttons and login types 3 and 4 read it without a null check, so it
     * must be set before they run.
     */
    private ResponseClientCode clientCode;
    /**
     * Entries of the login_errors array; setLanguage passes one of them, by index, to
     * LocalizedStrings.setLanguage.
     */
    private final String[] errorMessages;
    private GoogleLoginPresenter loginTask;
    /**
     * Set by startAtLogin, even when the request is invalid; cleared by resetLogin and by a client
     * response that offers no button.
     */
    private LoginAuthRequest authRequest;

    /**
     * From the add_session extra. When true, a saved client gets no auth-code refresh, and a
     * successful login finishes the screen instead of opening the main one.
     */
    private boolean addSession = false;
    /**
     * When true, checkSession keeps the intent's client, a successful login clears the public
     * user, and canChangeUser returns false.
     */
    private boolean registerPublicUser = false;

    /**
     * Route used by performLogin and sendVerificationCode; 0 by default, which sends logins
     * through sendLoginRequest, and changed only by setLoginType and resetLogin.
     */
    private int loginType = 0;

    /**
     * Last mail typed or received; validateForm, checkUser and the OpenID, Google and token flows
     * overwrite it, and saveLogin receives it.
     */
    private String mail = "";
    private String password = "";
    private String title = "";

    /**
     * 100 after a mail lookup and 101 after a silent refresh; getLoginMode returns it.
     */
    private int requestCode = 101;
    private boolean formLogin = false;

    /**
     * Stays null unless the intent carries logout_type.
     */
    private LogoutType logoutType = null;
    /**
     * A granted permission makes the view refresh its inputs; a denial does nothing.
     */
    PermissionCallback permissionListener =
            new PermissionCallback() {
                @Override
                public void onGranted() {
                    view.refreshInputs();
                }

                @Override
                public void onDenied(List list) {

                }
            };

    public LoginPresenterImpl(LoginView lvView, Intent intent) {
        this.view = lvView;
        // The interactor is built and linked before handleIntent, which reads the public client
        // JSON through it.
        loginInteractor = new LoginInteractor(lvView.getContext());
        loginInteractor.setPresenter(this);
        handleIntent(intent);
        ServerExperiments.getInstace(lvView.getContext());
        // The title comes from handleIntent, so it stays empty unless add_session, or a public
        // registration whose client parsed, set it.
        lvView.setToolbarTitle(title);

        // handleIntent must run before this call and before checkSession, because both read the
        // addSession, registerPublicUser, title and logoutType values it sets.
        sessionHelper = new LoginSessionManager((LoginActivity) lvView.getActivity());
        sessionHelper.setInteractor(loginInteractor);

        checkSession();

        errorMessages = lvView.getContext().getResources().getStringArray(R.array.login_errors);
        String logoutMsg = "";
        // Only these two logout types produce a warning; any other type, or none, opens no dialog.
        if (logoutType == LogoutType.ERROR_AUTHORIZATION) {
            logoutMsg = LocalizedStrings.get("EXPIRED_SESSION");
        } else if (logoutType == LogoutType.DELETE_ACCOUNT) {
            logoutMsg = LocalizedStrings.get("ACCOUNT_SUCCESSFULLY_DELETED");
        }
        if (!TextUtils.isEmpty(logoutMsg)) {
            lvView.showErrorDialog(LocalizedStrings.get("WARNING"), logoutMsg);
        }
    }

    private boolean isAccountAllowed(ResponseClientCode rcc) {
        // Only login types 2, 5 and 8 can be allowed; any other type gets no login button.
        if (rcc.getTypeLogin() != 2 && rcc.getTypeLogin() != 5 && rcc.getTypeLogin() != 8) {
            return false;
        }

        // Reads the mail stored by checkUser or validateForm, not a parameter.
        String mail = this.mail;
        boolean isAllowed = true;
        // A well-formed mail is allowed if its domain is in the client's domains, or if the client
        // uses the type 8 login. A value that is not a mail is allowed only through the type 8
        // login.
        if (AppUtils.isValidEmail(mail)) {
            isAllowed = AppUtils.isEmailInDomains(mail, rcc.getDomains()) || isAtLogin(rcc);
        } else {
            if (!isAtLogin(rcc)) {
                isAllowed = false;
            }
        }

        return isAllowed;
    }

    private boolean isAtLogin(ResponseClientCode rcc) {
        // This holds only for type 8 clients that are either not registered or log in externally.
        return rcc.getTypeLogin() == 8 && (!rcc.isRegistered() || rcc.isLoginExternal());
    }

    private void requestLogin(String mail, String pass, int clientId, String codeToken) {
        String endpoint =
                ApiUrls.loginUrl(
                        null,
                        mail,
                        pass,
                        clientId,
                        codeToken,
                        DeviceInfo.getDeviceId(view.getContext()),
                        DeviceInfo.getDeviceName(view.getContext()));
        // formLogin is true on this path and the type 1 one and is passed to saveLogin on success.
        // postLogin resets it to false.
        formLogin = true;
        // Unlike the other paths, this one hands the plain mail and password to the interactor.
        loginInteractor.login(endpoint, mail, pass);
    }

    private void startLogin() {
        // Building LoginRequestTask is the whole call; the instance is not kept, and it gets this
        // presenter as its callback.
        new LoginRequestTask(
                this,
                null,
                clientCode.getAuthConfig(),
                "login",
                mail
        );
        view.showProgress("");
    }

    // Login buttons keyed by the client's login type
    private HashMap<Integer, LoginButton> buildLoginButtons() {
        // Rebuilt on every call, so the type 8 label always uses the current client's platform
        // name; clientCode must be set.
        HashMap<Integer, LoginButton> loginButtons = new HashMap<>();
        loginButtons.put(2, new LoginButton(LocalizedStrings.get("LOGIN_LOGIN_365_BUTTON"), this::startLogin));
        loginButtons.put(5, new LoginButton(LocalizedStrings.get("LOGIN_LOGIN_GOOGLE_BUTTON"), this::startGoogleLogin));
        loginButtons.put(8, new LoginButton(AppUtils.fillPlaceholder(LocalizedStrings.get(("LOGIN_AT")), clientCode.getLoginPlatformName()), this::startAtLogin));
        return loginButtons;
    }

    private void handleIntent(Intent intent) {

        // With no extras at all, every flag keeps its default and the title stays empty.
        if (intent.getExtras() != null) {
            // When both extras are present, add_session wins and the public-user setup is skipped.
            if (intent.hasExtra("add_session")) {
                addSession = intent.getExtras().getBoolean("add_session", false);
                title = LocalizedStrings.get("ADD_ACCOUNT");
            } else if (intent.hasExtra("register_public_user")) {
                try {
                    ResponseClientCode rcc = JsonParser.parseClientCode(
                            loginInteractor.getPublicClientJson()
                    );
                    setClient(rcc);
                    // A public client of login type 2 forces loginType 0, which sends performLogin
                    // to sendLoginRequest.
                    if (rcc.getTypeLogin() == 2) {
                        setLoginType(0);
                    }
                    // This flag is set only after the client JSON parses. If parsing fails, the
                    // flag stays false and checkSession still loads the saved client.
                    registerPublicUser = intent.getExtras().getBoolean("register_public_user", false);
                    title = LocalizedStrings.get("MENU_REGISTER");
                } catch (HappyException e) {
                    Logger.error("LoginPresenter", "json parse", e);
                }
            }

            if (intent.hasExtra("logout_type")) {
                // The logout type is read whatever other extras the intent carries.
                logoutType = (LogoutType) intent.getSerializableExtra("logout_type");
            }
        }
    }

    private LoginButton getButton(int type) {
        // Null for any type other than 2, 5 or 8.
        return buildLoginButtons().get(type);
    }

    private void performLogin() {
        // Keep this branch in step with sendVerificationCode. Both choose the route by loginType, and
        // they differ only in the code token: empty here, the entered code there.
        if (loginType == 1) {
            formLogin = true;
            // The session manager gets the password as typed and an empty code token.
            sessionHelper.login(mail, password, "");
        } else if (loginType == 3) {
            // Type 3 sends the encoded password and type 4 sends it as typed.
            postLogin(mail, AppUtils.md5(password), clientCode.getClientId(), "");
        } else if (loginType == 4) {
            requestLogin(mail, password, clientCode.getClientId(), "");
        } else {
            sendLoginRequest("");
        }
    }


    private void sendLoginRequest(String codeToken) {

        String endpoint;
        // After an OpenID request, the login uses its client id with the raw password and no code
        // token. Otherwise the saved client is reloaded and the password is encoded.
        if (authRequest != null) {
            endpoint = ApiUrls.loginUrl(
                    null,
                    mail,
                    password,
                    authRequest.getClientId(),
                    "",
                    DeviceInfo.getDeviceId(view.getContext()),
                    DeviceInfo.getDeviceName(view.getContext())
            );
        } else {
            clientCode = sessionHelper.getSavedClient(null);
            // With no saved client, the request goes out with client id 0.
            int clientId = clientCode != null ? clientCode.getClientId() : 0;
            endpoint = ApiUrls.loginUrl(
                    null,
                    mail,
                    AppUtils.md5(password),
                    clientId,
                    codeToken,
                    DeviceInfo.getDeviceId(view.getContext()),
                    DeviceInfo.getDeviceName(view.getContext())
            );
        }
        // Unlike requestLogin, no plain mail or password is handed over; the credentials travel
        // only in the endpoint.
        loginInteractor.login(endpoint, null, null);
    }

    private String validateForm(String mail, String pass) {
        // Both fields are stored even when the form is invalid, so later routes read these values.
        this.mail = mail;
        this.password = pass;
        StringBuilder msg = new StringBuilder();
        // An empty string returned means the form is valid. The mail message ends in a newline so
        // that a password message can follow on its own line.
        if (this.mail.length() == 0) {
            this.mail = "";
            msg.append(LocalizedStrings.get("LOGIN_FORM_ERROR_MAIL"));
            msg.append("\n");
        }

        // A mail with an empty password returns only the password message, with no leading
        // newline.
        if (pass.length() == 0) {
            this.password = "";
            msg.append(LocalizedStrings.get("LOGIN_FORM_ERROR_PASSWORD"));
        }
        return msg.toString();
    }

    public void startGoogleLogin() {
        // clientCode must already be set; its auth config drives the Google flow.
        loginTask = new GoogleLoginPresenter(this, clientCode.getAuthConfig(), "login"
        );
        view.showProgress("");
    }

    @Override
    public void showError(String message) {
        view.showErrorDialog(LocalizedStrings.get("ERROR"), message);
    }

    public void startAtLogin() {

        // Built from the current client's OpenID settings and the session manager's redirect URI,
        // so clientCode must be set.
        authRequest = new LoginAuthRequest(
                clientCode.getAuthConfig(),
                clientCode.getClientId(),
                clientCode.getLoginHost(),
                clientCode.getOpenIdClientId(),
                clientCode.getOpenIdScope(),
                sessionHelper.getRedirectUri()
        );

        // The OpenID screen opens only for a valid request. Otherwise nothing happens and
        // authRequest keeps the invalid request, which sendLoginRequest will then use.
        if (authRequest.isValid()) {
            view.openOpenIdLogin(authRequest);
        }
    }

    @Override
    public void loginWithMailPass(String clientSecret, String token, String mail) {
        // The mail argument is only stored for saveLogin; clientSecret and token fill postLogin's
        // mail and password slots.
        this.mail = mail;
        postLogin(clientSecret, token, clientCode.getClientId(), "");
    }

    @Override
    public void onTokenReceived(String userMail, String token) {
        // Unlike loginWithMailPass, the stored mail is not updated, so saveLogin receives the
        // earlier one.
        postLogin(userMail, token, clientCode.getClientId(), "");
    }

    public void requestAuthCode() {
        // Code 101 marks a silent client refresh. onClientResponse builds a login button only for
        // 100, and openLoginForm is false here anyway.
        requestCode = 101;
        // clientCode must be set; checkSession calls this only when it is.
        loginInteractor.requestClientCode(String.valueOf(clientCode.getClientId()), "", "", requestCode, sessionHelper, false);
    }


    @Override
    public void onSilentSignIn(Task<GoogleSignInAccount> result) {
        try {
            // getResult throws ApiException when sign-in failed; on success the account's e-mail
            // and ID token log in with the current client's id through loginTask.
            GoogleSignInAccount account = result.getResult(ApiException.class);
            mail = account.getEmail();
            loginTask.login(
                    String.valueOf(clientCode.getClientId()),
                    account.getIdToken()
            );
        } catch (ApiException e) {
            // Loading stops for every failure code, before any dialog or sign-out. Codes 4 and
            // 12501 only sign out; 12500 shows a dialog and signs out; 7 shows a connection error
            // without signing out; any other code just stops the loader.
            view.finishLoading();
            // 4: sign-in required, 12500: sign-in failed, 12501: sign-in cancelled, 7: network error
            if (e.getStatusCode() == 4) {
                // Each sign-out builds a new GoogleLoginPresenter in logout mode that nothing
                // keeps.
                new GoogleLoginPresenter(this, clientCode.getAuthConfig(), "logout"
                );
            } else if (e.getStatusCode() == 12500) {
                view.showErrorDialog(LocalizedStrings.get("AUTHORIZATION_ERROR"), LocalizedStrings.get("RESTRICTED_ACCESS_ORGANIZATION"));
                new GoogleLoginPresenter(this, clientCode.getAuthConfig(), "logout"
                );
            } else if (e.getStatusCode() == 12501) {
                new GoogleLoginPresenter(this, clientCode.getAuthConfig(), "logout"
                );
            } else if (e.getStatusCode() == 7) {
                view.showErrorDialog(LocalizedStrings.get("ERROR"), LocalizedStrings.get("CONNECTION_ERROR"));
            }
        }
    }

    @Override
    public void hideLoading() {
        view.finishLoading();
    }

    @Override
    public void onSignInAccount(Task<GoogleSignInAccount> result) {
        // An interactive sign-in result is handled exactly like a silent one.
        onSilentSignIn(result);
    }

    @Override
    public void onLoadingError() {
        view.finishLoading();
    }

    @Override
    public void onBackPressed() {
        loginInteractor.cancel();
    }

    @Override
    public void showProgress() {
        view.showProgress("");

    }

    @Override
    public void requestPermissions() {
        ActionFactory.DefaultAction action = ActionFactory.create()
                .setListener(permissionListener)
                .setMessage(LocalizedStrings.get("PERMISSION_APP"))
                .setCloseText(LocalizedStrings.get("CLOSE"))
                .setSettingsText(LocalizedStrings.get("SETTINGS"))
                ;
        // On API 33 and later only the notification permission is requested; older versions ask
        // for external storage instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            action.setPermissions(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            action.setPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Nothing is requested until run, which comes after the permissions for this API level are
        // chosen.
        action.run();
    }

    @Override
    public Intent getRegisterIntent(ResponseClientCode rcc) {
        return sessionHelper.getClientIntent(rcc);
    }

    @Override
    public void onClientResponse(ResponseClientCode rcc, int requestCode, boolean openLoginForm) {
        // In maintenance mode the response is dropped entirely, and clientCode keeps its previous
        // value.
        boolean inMaintenanceMode = ((BaseActivity) view.getActivity())
                .handleMaintenance(rcc.getMode(),
                        rcc.getModeMsg(), -1);
        if (!inMaintenanceMode) {
            clientCode = rcc;
            // The view hears of every client outside maintenance, with its request code, even when
            // no form opens.
            view.onClientCodeLoaded(rcc, requestCode);

            if (openLoginForm) {
                LoginButton loginButton;
                // A button is offered only after a mail lookup (request code 100) for an allowed
                // account. Otherwise any pending OpenID request is cleared so that
                // sendLoginRequest falls back to the saved client.
                if (isAccountAllowed(rcc) && requestCode == 100) {
                    loginButton = getButton(rcc.getTypeLogin());
                } else {
                    loginButton = null;
                    authRequest = null;
                }
                view.onClientCodeVerified(rcc, loginButton);
            }
        }
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService(error);
    }

    @Override
    public Intent getForgotPasswordIntent(ResponseClientCode rcc) {
        return sessionHelper.getIntentFor(rcc);
    }


    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void onOpenIdError(int errorCode) {
        String msg;
        // Only -1 is handled; every other code is ignored.
        if (errorCode == -1) {
            // The generic login error, shown also when onOpenIdSuccess lacks a user or password.
            msg = LocalizedStrings.get("LOGIN_ERROR");
            view.showErrorDialog(LocalizedStrings.get("AUTHORIZATION_ERROR"), msg);
        }
    }

    @Override
    public ResponseClientCode getClient() {
        return clientCode;
    }

    @Override
    public Activity getContext() {
        return view.getActivity();
    }

    @Override
    public void setLanguage(int clientCode) {
        // The argument indexes the login_errors array, so it must lie within that array's bounds.
        LocalizedStrings.setLanguage(errorMessages[clientCode]);
        // The welcome state is shown again after the language changes.
        view.showWelcomeState();
    }

    @Override
    public void checkUser(String mail) {

        this.mail = mail;
        requestCode = 100;
        boolean mailValid = AppUtils.isValidEmail(mail);
        String domain = "";
        if (mailValid) {
            int startPos = this.mail.indexOf("@") + 1;
            domain = this.mail.substring(startPos);
        }

        // With no client loaded yet, an empty client id is sent and the lookup relies on the
        // domain and mail.
        String clientId = clientCode != null ? String.valueOf(clientCode.getClientId()) : "";
        // openLoginForm is true here, so with request code 100 the response may offer a login
        // button.
        loginInteractor.requestClientCode(clientId, domain, mail, requestCode, sessionHelper, true);
    }

    @Override
    public void postLogin(String mail, String password, int clientId, String codeToken) {
        // The password slot is sent exactly as passed; the type 3 route passes the MD5 digest and
        // the token flows pass a token.
        String endpoint = ApiUrls.loginUrl(null, mail, password, clientId, codeToken, DeviceInfo.getDeviceId(view.getContext()), DeviceInfo.getDeviceName(view.getContext()));
        formLogin = false;
        loginInteractor.login(endpoint, null, null);
    }

    @Override
    public void setLoginType(int type) {
        loginType = type;
    }

    @Override
    public int getLoginMode() {
        return requestCode;
    }

    @Override
    public void sendVerificationCode(int code, String mail, String password) {
        // Keep this branch in step with performLogin; the entered code goes out as the code token.
        if (loginType == 1) {
            // The code goes out in decimal, so 4812 is sent as "4812".
            sessionHelper.login(mail, password, String.valueOf(code));
        } else if (loginType == 3) {
            postLogin(mail, AppUtils.md5(password), clientCode.getClientId(), String.valueOf(code));
        } else if (loginType == 4) {
            requestLogin(mail, password, clientCode.getClientId(), String.valueOf(code));
        } else {
            // This route ignores the mail and password parameters and reads the stored fields
            // instead.
            sendLoginRequest(String.valueOf(code));
        }
    }

    @Override
    public void checkSession() {
        // A public-user registration keeps the client set in handleIntent and skips the
        // saved-session lookup.
        if (!registerPublicUser) {
            clientCode = sessionHelper.getSavedClient(null);

            // Auth-code refresh happens only for a saved client when no account is being added.
            if (clientCode != null && !addSession && !registerPublicUser) {
                requestAuthCode();

            }
        }
    }

    @Override
    public boolean hasSession() {
        return sessionHelper.hasSession();
    }

    @Override
    public void login(String mail, String password) {
        // validateForm stores the mail and password, and performLogin reads them from those
        // fields.
        String formValidation = validateForm(mail, password);

        if (formValidation.isEmpty()) {
            performLogin();
        } else {
            view.showErrorDialog(LocalizedStrings.get("FORM_ERROR_MSG") + "\n\n" + LocalizedStrings.get("ERROR"), formValidation);
        }
    }

    @Override
    public void onLoginSuccess(ResponseLogin userData, String rawUserData) {

        // When verification is required, nothing is saved yet; the login continues through
        // sendVerificationCode.
        if (userData.isTwoFactorAuth()) {
            view.showVerificationCodeDialog(userData.getEmail());
        } else {
            if (registerPublicUser) {
                // The public user is cleared only when the login completes, not at the two-factor
                // step.
                loginInteractor.clearPublicUser();
            }

            // If the current language is not in the company's languages, it switches to one
            // resolved from the company's data.
            if (!userData.getCompany().existInLanguages(LocalizedStrings.getLanguage())) {
                LocalizedStrings.setLanguage(LocalizedStrings.resolveLanguage(LocalizedStrings.getLanguage(), userData.getCompany()));
            }

            // Saves the credentials stored before, the current client, which may be null, and
            // whether the form route was used.
            loginInteractor.saveLogin(userData, mail, password, rawUserData, clientCode, formLogin);
            view.onRetryRequested();
            // When adding an account, the screen returns to its caller instead of opening the main
            // screen.
            if (addSession) {
                view.finishWithSuccess();
            } else {
                view.navigateToMain(userData.getConfig().getMenuType(), true);
            }
        }
    }

    @Override
    public LoginBackgroundHelper getSessionStore() {
        return sessionHelper;
    }

    @Override
    public void setClient(ResponseClientCode rcc) {
        // Only the client changes; authRequest, loginType and the credentials keep their values.
        this.clientCode = rcc;
    }

    @Override
    public void onOpenIdSuccess(Intent intent) {
        String user = intent.getStringExtra("user_mail");
        String pass = intent.getStringExtra("user_pass");

        // Both extras are required; if either is missing, the generic login error is shown.
        if (user != null && pass != null) {
            mail = user;
            password = pass;
            // Goes through login like typed credentials, so validation and the loginType route
            // apply; an empty user or password fails validation.
            login(user, pass);
        } else {
            onOpenIdError(-1);
        }

    }

    @Override
    public boolean hasAccount() {
        return sessionHelper.hasAccount();
    }

    @Override
    public void applyColors() {

        ResponseLogin userData = loginInteractor.getUserData();

        // With no stored user data, the current colors stay unchanged.
        if (userData != null) {
            // The company's first, second and third colours become the theme colours, in that
            // order.
            AppUtils.loadThemeColors(
                    userData.getCompany().getColor(),
                    userData.getCompany().getSecondColor(),
                    userData.getCompany().getThirdColor()
            );
        }
    }

    @Override
    public void enableDevMode() {
        Logger2.enableDevMode();
    }

    @Override
    public InputConfigurator getInputConfigurator() {
        // A new configurator on each call, holding the client of that moment; a later client
        // change does not reach it.
        return new InputConfigurator(clientCode);
    }

    /**
     * The language is picked by hand only while no client is known; a client brings its own.
     */
    @Override
    public boolean isLanguageSelectorEnabled() {
        return clientCode == null;
    }

    /**
     * A public-user registration is bound to the client it came with.
     */
    @Override
    public boolean canChangeUser() {
        return !registerPublicUser;
    }

    @Override
    public void resetLogin() {
        // The intent flags, logoutType, the title, requestCode and formLogin are left as they are.
        clientCode = null;
        authRequest = null;
        loginType = 0;
        mail = "";
        password = "";
    }
}
