/*
 * Sits between the settings activity and its model. The constructor creates the model, registers
 * itself as its presenter, caches the login data, and starts the intro status, notification
 * settings and schedule-type-3 loads. Model results become view calls: the timeslots card appears
 * when timeslots exist, the reminder row is built from the code-15 notification type, and the
 * ticket button is shown when at least one schedule exists.
 */
package com.valtevel.brasarex.ui.working_hours.wh_settings;

import android.content.Intent;

import com.valtevel.brasarex.beans.NotificationSetting;
import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotificationSettings;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

class WorkingHoursSettingsPresenterImpl implements WorkingHoursSettingsPresenter {

    private final WorkingHoursSettingsView view;
    private final WorkingHoursModel model;
    /**
     * The schedule type requested from loadSchedules.
     */
    private final int settingsType = 3;
    private NotificationType selectedType;
    private ResponseLogin userData;

    public WorkingHoursSettingsPresenterImpl(WorkingHoursSettingsView view, Intent intent) {
        this.view = view;
        this.model = new WorkingHoursSettingsModel(this.view.getContext());
        this.model.setPresenter(this);

        // checkMenuAccess reads the menu type from this cached value rather than loading the login
        // again.
        this.userData = model.getUserData();

        // All three requests are issued from the constructor, so they start before the activity's
        // remaining onCreate steps run.
        this.model.loadIntroStatus();
        this.model.loadNotificationSettings();
        this.model.loadSchedules(settingsType);
    }

    // first notification type with code 15, or null
    private NotificationType findRegisterType(NotificationSetting setting) {
        NotificationType result = null;
        // The result == null condition ends the loop at the first match. For types with codes [7,
        // 15, 15], the one at index 1 is returned. With no 15, the result is null and is passed on
        // to the view as is.
        for (int i = 0; i < setting.getTypes().size() && result == null; i++) {
            NotificationType temp = setting.getTypes().get(i);
            if (temp.getType() == 15) {
                result = temp;
            }
        }
        return result;
    }

    @Override
    public void checkMenuAccess() {
        int menuType = this.userData.getConfig().getMenuType();
        // Only menu type 2 keeps the screen's content. Any other value shows the empty state.
        if (menuType != 2) {
            this.view.showEmptyState();
        }
    }

    @Override
    public void saveNotificationSetting(NotificationType type, boolean checked, int daysNotice, String hourAmPm) {
        this.model.saveNotificationSetting(type, checked, daysNotice, hourAmPm);
    }

    @Override
    public void onWorkingHoursStatus(ResponseWorkingHoursStatus statusResponse) {
        if (!statusResponse.getWorkingHoursConfig().getTimeslots().isEmpty()) {
            this.view.showTimeslotsCard();
        }
    }

    @Override
    public void onNotificationSettings(ResponseNotificationSettings settings) {
        NotificationSetting setting = settings.getSetting("");
        NotificationType registerType = findRegisterType(setting);
        this.selectedType = registerType;
        this.view.showNotificationSettings(registerType);
    }

    @Override
    public void onSchedulesCount(int schedulesCount) {
        // A count of zero hides the ticket button. Any positive count shows it.
        this.view.setTicketButtonVisible(schedulesCount > 0);
    }

    @Override
    public void errorService(HappyException e) {
        this.view.errorService(e);
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean cancellable) {
        this.view.showLoading(message);
    }
}
