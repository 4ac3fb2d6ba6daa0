package com.valtevel.brasarex.ui.settings_notifications;

import com.valtevel.brasarex.beans.NotificationType;

/**
 * The notification settings requests; each answer goes to the presenter set through setPresenter.
 */
interface SettingsNotificationsInteractor {
    void setPresenter(SettingsNotificationsPresenter presenter);

    /** firstLoad: nothing has been loaded yet. */
    void loadSettings(boolean firstLoad);

    /** A null areaId changes the general setting. */
    void saveNotificationType(NotificationType changedType, boolean isSetEnable, int muted, String areaId, String expirationDate);

    /** The do-not-disturb schedule; nulls remove it. */
    void saveSchedule(String beginDateTime, String endDateTime);
}
