/*
 * Connects a LoginScreen to a LoginPresenterImpl. setScreen must come before start, which creates
 * the presenter, and the loading methods assume a screen has been set.
 */
package app.login;

import android.text.TextUtils;

public class LoginViewImpl implements LoginView {

    private LoginScreen screen;

    private LoginPresenter presenter;

    @Override
    public void start() {
        if (screen != null) {
            presenter = new LoginPresenterImpl(screen.getContext());
            presenter.attachView(this);
        }
    }

    @Override
    public void hideLoading() {
        screen.hideProgress();
    }

    @Override
    public void login(String inviteCode) {
        // A null or empty code is ignored, and so is any call made before start has created the
        // presenter.
        if (!TextUtils.isEmpty(inviteCode) && presenter != null) {
            presenter.login(inviteCode);
        }
    }

    @Override
    public void showLoading() {
        screen.showProgress();
    }

    @Override
    public void setScreen(LoginScreen loginScreen) {
        this.screen = loginScreen;
    }

    @Override
    public void finishLoading() {
        screen.finishLoading();
    }
}
