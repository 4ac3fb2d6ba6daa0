/*
 * loginWithMailPass gets a client secret, a token and a mail. The other three report progress and
 * errors.
 */
package microsoft;

/**
 * Hears how an Office 365 sign-in (LoginRequestTask) goes.
 */
public interface LoginCallback {

    void loginWithMailPass(String clientSecret, String token, String mail);

    void showProgress();

    void onLoadingError();

    void showError(String message);
}
