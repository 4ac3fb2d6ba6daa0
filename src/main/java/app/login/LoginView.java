/*
 * Login view contract: lifecycle start, invite-code login and loading-state control.
 */
package app.login;

public interface LoginView {

    void start();

    void hideLoading();

    void login(String inviteCode);

    void showLoading();

    void setScreen(LoginScreen loginScreen);

    void finishLoading();
}
