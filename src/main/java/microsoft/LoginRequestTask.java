/*
 * All the work is done in the constructor, which at once calls onLoadingError and then showError
 * with the CONNECTION_ERROR text from LocalizedStrings. showProgress and loginWithMailPass are
 * never called here.
 */
package microsoft;

import app.util.LocalizedStrings;

/**
 * Stand-in for the Office 365 sign-in of login type 2 (a sign-in service, not rebuilt here): the
 * Microsoft authentication library and the services it talks to can't be had under Robolectric,
 * so the sign-in reports that it could not be reached.
 */
public class LoginRequestTask {

    public LoginRequestTask(LoginCallback callback, String token, String authConfig, String action, String mail) {
        callback.onLoadingError();
        callback.showError(LocalizedStrings.get("CONNECTION_ERROR"));
    }
}
