/*
 * Declares the callbacks the schedule registration screen exposes to the components it hosts:
 * dialogs, the loading view, refresh and reload triggers, working-hours results, tab handling and
 * empty states. Implementers receive ResponseWorkingHoursStatus through three separate methods,
 * for load, update and status receipt. They also expose a LoginCallback through getSchedulerEntry.
 */
package schedule;

import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;

import app.callback.LoadingView;
import app.login2.GoogleLoginPresenter;
import authflow.LoginAuthRequest;
import app.login.callback.LoginCallback;

/**
 * What the schedule registration screen offers the parts it hosts (working hours, login,
 * refresh).
 */
public interface SchedulerView {
    void showAlertDialog(String title, String message, String buttonTitle);

    void onTabSelected(GoogleLoginPresenter presenter);

    void refreshData();

    LoadingView getLoadingView();

    void onPullRefresh();

    void loadData();

    void onWorkingHoursLoaded(ResponseWorkingHoursStatus status);

    void onWorkingHoursUpdated(ResponseWorkingHoursStatus status);

    void onWorkingHoursStatusReceived(ResponseWorkingHoursStatus status);

    void resetTabs();

    void onEmptyData();

    void onDataUpdated(LoginAuthRequest request);

    void onNothingToShow();

    LoginCallback getSchedulerEntry();

    void onEmptyTabs();

    void onRetry();

    void onBackPressedHandled();

    void onDialogDismissed();
}
