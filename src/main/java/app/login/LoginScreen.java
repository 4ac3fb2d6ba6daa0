/*
 * Host-screen hooks the login view uses to control progress and to obtain a Context.
 */
package app.login;

import android.content.Context;

public interface LoginScreen {
    void showProgress();
    void hideProgress();
    void finishLoading();
    Context getContext();
}
