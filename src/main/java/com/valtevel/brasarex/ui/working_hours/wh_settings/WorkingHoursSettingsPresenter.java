/*
 * Contract through which the activity and the model reach the settings presenter. checkMenuAccess
 * and saveNotificationSetting come from the activity. The status, settings and schedule-count
 * handlers, along with loading and errors, come from the model's callbacks.
 */
package com.valtevel.brasarex.ui.working_hours.wh_settings;

import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.dto.response.ResponseNotificationSettings;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

interface WorkingHoursSettingsPresenter {
    void checkMenuAccess();

    void saveNotificationSetting(NotificationType type, boolean checked, int daysNotice, String hourAmPm);

    void onWorkingHoursStatus(ResponseWorkingHoursStatus statusResponse);

    void onNotificationSettings(ResponseNotificationSettings settings);

    void onSchedulesCount(int schedulesCount);

    void errorService(HappyException e);

    void finishLoading();

    void startLoading(String message, boolean cancelable);
}
