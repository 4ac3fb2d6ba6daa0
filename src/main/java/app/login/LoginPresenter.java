/*
 * Contract for attaching a login view and starting a login with an invite code.
 */
package app.login;

public interface LoginPresenter {

    void attachView(LoginView view);

    void login(String inviteCode);
}
