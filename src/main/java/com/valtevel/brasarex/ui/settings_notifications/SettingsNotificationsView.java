/*
 * Lists the callbacks the notification settings presenter uses to drive its screen: loading and
 * error display, rendering one setting with a listener for row changes, two confirmation warnings,
 * sound control setup and the toolbar title.
 */
package com.valtevel.brasarex.ui.settings_notifications;

import com.valtevel.brasarex.beans.NotificationSetting;
import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import notifications.OnNotificationCheckedListener;

import base.BaseView;

import java.util.HashMap;

interface SettingsNotificationsView extends BaseView {
    void errorService(HappyException ex);

    void showLoading(String message);

    void finishLoading();

    /**
     * The raw map is read by the activity with integer type numbers as keys, key 0 included.
     */
    void showNotificationSettings(NotificationSetting setting, NotificationType sound, HashMap notTypesMap, boolean isSoundEnabled, boolean isEnabledAllTypes, boolean isAreaSameToLogin, OnNotificationCheckedListener onNotificationCheckedListener);

    /**
     * accountId is passed back when the parent type is saved after the user confirms.
     */
    void showTypeDisabledWarning(NotificationType changedType, NotificationType parentType, String accountId);

    void showSoundDisabledWarning(NotificationType type, NotificationType parentType, String accountId);

    void setupSoundControls(boolean isSoundEnabled, boolean isEnabledAllTypes, boolean isAreaSameToLogin);

    void showToolbarTitle(String setTitle, boolean useColorTitle);
}
