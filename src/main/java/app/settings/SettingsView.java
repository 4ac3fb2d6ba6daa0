package app.settings;

import android.app.Activity;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Screen callbacks driven by the presenter. The presenter posts calls from background work to the
 * main thread before invoking these.
 */
public interface SettingsView {
    Activity getActivity();

    ResponseLogin getUserData();

    /**
     * Also called with true after a log upload error, so it does not only mean work in progress.
     */
    void setLoading(boolean loading);

    /**
     * Called after both success and failure of a settings or account request.
     */
    void finishLoading();

    void showException(HappyException exception);

    void setEnabledState(boolean enabled);

    void showLoadingDialog();

    void showErrorCode(int code);

    void showLogoutDialog();

    void showCount(int value);

    void setRefreshing(boolean refreshing);

    void showProgress(int value);

    void setSwitchChecked(boolean checked);

    void showMessage(String message);

    Boolean isDebugMode();

    void showEmptyState();

    void showUserData(ResponseLogin login);

    void showLoginResult(ResponseLogin result);

    void showRetry();

    void showTitle(String title);

    void showNoNetwork();

    void showSuccess();

    void restartApp();

    void hideSwitch();

    void showErrorMessage(String message);

    void showItemError(String message, int errorType);

    void clearFields();

    void showEmptyView();
}
