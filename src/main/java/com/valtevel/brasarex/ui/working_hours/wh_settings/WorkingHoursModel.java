/*
 * Every load and save returns nothing and answers through the presenter, so setPresenter has to
 * come first; only getUserData returns its result directly.
 */
package com.valtevel.brasarex.ui.working_hours.wh_settings;

import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.dto.response.ResponseLogin;

/**
 * The settings screen's requests; each answer goes to the presenter set through setPresenter.
 */
interface WorkingHoursModel {
    void setPresenter(WorkingHoursSettingsPresenter presenter);

    void loadNotificationSettings();

    void loadIntroStatus();

    void loadSchedules(int type);

    void saveNotificationSetting(NotificationType type, boolean checked, int daysNotice, String hourAmPm);

    ResponseLogin getUserData();
}
