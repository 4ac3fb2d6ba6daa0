package microsoft;

import app.util.LocalizedStrings;

/**
 * Office 365 sign-in for login type 2. Job L5 (single sign-on) fills it: the Microsoft
 * authentication library is not on the class path, so for now the sign-in reports that it could
 * not be reached.
 */
public class LoginRequestTask {

    public LoginRequestTask(LoginCallback callback, String token, String authConfig, String action, String mail) {
        callback.onLoadingError();
        callback.showError(LocalizedStrings.get("CONNECTION_ERROR"));
    }
}
