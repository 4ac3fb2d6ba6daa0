package com.valtevel.brasarex.ui.working_hours.wh_settings;

import mvp.BaseView;

import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Screen operations the settings presenter drives.
 */
interface WorkingHoursSettingsView extends BaseView {
    void showTimeslotsCard();
    void showNotificationSettings(NotificationType type);
    void setTicketButtonVisible(boolean visible);
    void showEmptyState();

    void errorService(HappyException e);
}
