/*
 * Screen-side contract that LoginViewPresenter drives: account, user, profile and services data
 * from a ResponseLogin, drawer and badge updates, working-hours status, opening areas and shared
 * content, and dialogs for errors, password expiry and account changes. Besides the context
 * inherited from BaseView, the presenter casts getActivity to BaseActivity for maintenance
 * handling and banner loading, so an implementation returning any other activity fails with a
 * ClassCastException.
 */
package login;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Decoration;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

import share.ShareContent;

/**
 * Screen operations of the main screen with side menu.
 */
public interface LoginView extends BaseView {

    void onStartLogin();

    void resetUi();

    void hideProgress();

    void hideLoading5();

    void clearDrawer();

    void showEmptyAccount();

    void showAccount(ResponseLogin response);

    void showToolbar();

    void showUser(ResponseLogin response);

    void applyDecoration(Decoration decoration2);

    void showProfile(ResponseLogin userData);

    boolean isDrawerOpen();

    /**
     * The presenter ignores the returned value in checkSession, but in onWhatsupLoaded it uses it
     * to decide whether the working-hours status is shown.
     */
    boolean shouldShowWhatsup(ResponseWhatsup whatsup2);

    void showBadge(boolean show, int count);

    void errorService(HappyException error);

    void showAccountChanged(String msg);

    void showWorkingHours(ResponseLogin response);

    void refreshMenu();

    void showMainScreen();

    void showNotifCount(int count);

    void onLoginError();

    void showUserChanged(String msg, ResponseLogin b);

    /**
     * The third flag is true on a reload from storage and, on a login result, whether the current
     * user's data changed for the selected area; the fourth flag is true only on reload.
     */
    void showLoginResult(ResponseLogin response, String response2, boolean accountChanged, boolean showContent);

    void openArea(CompanyArea area2, boolean b, boolean b2, int position);

    void hideWelcome();

    void openClient(String intentAction);

    void openNotification(ShareContent postNotification);

    void showServices(ResponseLogin userData);

    void signInWithGoogle(String clientCode, GoogleSignInAccount googleToken);

    void setEnabled(boolean enable);

    void showPasswordMessage(String msg);

    void showCode(String clientApi);

    void showRetryDialog();

    void showPasswordExpiration(String message);

    void showStatusBar();

    void showMessage(String deepLinkUri);

    void showContent();

    Activity getActivity();

    void showErrorDialog(String title, String message);

    void showAvatar(String url);

    void refreshDrawer();

    void updateWorkingHours(ResponseWorkingHoursStatus status);

    void showWorkingHoursStatus(ResponseWorkingHoursStatus status);
}
