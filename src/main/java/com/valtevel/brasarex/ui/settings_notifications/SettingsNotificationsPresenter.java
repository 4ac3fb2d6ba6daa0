/*
 * The calls the screen makes (the check, the title, the three saves) are declared first, and the
 * interactor's callbacks (the response, the start and end of loading, errors) last.
 * SettingsNotificationsInteractor.setPresenter makes an instance the receiver of those callbacks.
 */
package com.valtevel.brasarex.ui.settings_notifications;

import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.dto.response.ResponseNotificationSettings;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * What the notification settings screen asks of its presenter, and what the interactor reports to
 * it.
 */
interface SettingsNotificationsPresenter {
    void checkSettingsEmpty();

    void refreshTitle();

    boolean isFromGeneralNotification();

    void saveSetting(NotificationType notificationType, boolean isChecked, int muted, String date);

    /**
     * Carries an area next to the type, unlike saveSetting. The interactor's saveNotificationType
     * treats a null areaId as the general setting.
     */
    void saveSettingForArea(NotificationType type, boolean isChecked, int muted, String area, String date);

    void saveAreaSetting(String sound, String date);

    void onSettingsResponse(ResponseNotificationSettings settings);

    void startLoading(String message, boolean visible);

    void finishLoading();

    void errorService(HappyException exception);
}
