package app.logout;

import com.valtevel.brasarex.dto.response.ResponseLogin;

import logout.LogoutType;

/**
 * A main screen's part in logging out and in the checks that follow a login (suggestions,
 * what's up, working hours).
 */
public interface LogoutListener {

    void logout(ResponseLogin login, LogoutType type);

    void onLogout();

    void softLogout();

    void markForeground();

    void onSuggestClosed();

    void onSyncComplete();

    void showWorkingHoursDialog();

    void showPasswordModification();

    void showStatus(String message);

    void showInfo(String message);
}
