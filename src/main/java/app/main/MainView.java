/*
 * Lists the screen operations the main presenter drives: showing login data, whatsup, alert
 * counts, password warnings and biometric prompts, and routing to a deep link, share handling or a
 * default screen. The presenter casts the result of getActivity to BaseActivity, so
 * implementations must return one.
 */
package app.main;

import base.BaseView;

import android.app.Activity;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface MainView extends BaseView {

    Activity getActivity();

    void finishLoading();

    void setTabsEnabled(boolean enabled);

    void openDeepLink(String url);

    void updateLoginData(ResponseLogin loginData);

    void refreshTabs();

    void handleShare(String action);

    void showWhatsup(ResponseWhatsup data);

    void showUser(ResponseLogin loginData);

    void showBadgeCount(int count);

    void showFingerprintLogin();

    void showMenu();

    void errorService(HappyException exception);

    void showPasswordExpiration(String message);

    void showCounters(boolean showFilters, int count);

    void showBiometricPrompt();

    void hideLoading();

    void showStartup();

    /**
     * Gates the push token refresh at startup.
     */
    boolean isUserLoggedIn();

    void showDefaultScreen();

    void showOnboarding();

    void showHome();
}
