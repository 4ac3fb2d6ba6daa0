/*
 * Drives the notification settings screen. It reads the area id and display flags from the
 * launching intent, then sets the toolbar title and the sound controls. It stores the settings
 * response the interactor delivers and passes the matching setting to the view. When the view
 * reports a push or sound toggle, it checks whether a related parent type is disabled or muted,
 * and then either saves through the interactor or asks the view to show a warning. The interactor
 * is created in the constructor and given this presenter back, so responses, errors and loading
 * changes arrive through the callback methods below.
 */
package com.valtevel.brasarex.ui.settings_notifications;

import android.content.Intent;

import com.valtevel.brasarex.beans.NotificationSetting;
import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.dto.response.ResponseNotificationSettings;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

import java.util.HashMap;

import notifications.OnNotificationCheckedListener;

class SettingsNotificationsPresenterImpl
        implements SettingsNotificationsPresenter, OnNotificationCheckedListener {
    private final SettingsNotificationsView view;
    private final SettingsNotificationsInteractor interactor;
    /**
     * Null until onSettingsResponse stores a response; loadSettings dereferences it, so it must
     * only run after a response has been stored.
     */
    private ResponseNotificationSettings settingsResponse;
    /**
     * Null when the intent is null or has no "area_id" extra; every branch below treats null as
     * the general screen with no specific area.
     */
    private String areaId;

    private boolean originSettings = false;

    private boolean showDisconnection;
    boolean fromGeneralNotification = false;
    /**
     * True exactly when areaId is null; it is final and computed once in the constructor.
     */
    private final boolean hasArea;

    public SettingsNotificationsPresenterImpl(SettingsNotificationsView view, Intent intent) {
        this.view = view;
        this.interactor = new SettingsNotificationsRepositoryImpl(view.getContext());
        this.interactor.setPresenter(this);
        // Extras must be read before hasArea is derived from areaId and before the title and sound
        // controls use the flags.
        readIntentExtras(intent);
        hasArea = areaId == null;
        updateTitle();
        view.setupSoundControls(hasArea, showDisconnection, fromGeneralNotification);
    }

    private void updateTitle() {
        // With no area id, showDisconnection chooses between the disconnection and general titles;
        // with an area id the push title is used and showDisconnection is ignored (areaId "12",
        // showDisconnection true gives PUSH_NOTIFICATIONS).
        String title =
                hasArea
                        ? (showDisconnection
                                ? LocalizedStrings.get("DIGITAL_DISCONNECTION")
                                : LocalizedStrings.get("GENERAL_NOTIFICATIONS"))
                        : LocalizedStrings.get("PUSH_NOTIFICATIONS");

        view.showToolbarTitle(title, originSettings);
    }

    /**
     * Keys the setting's types by their type code; if two types share a code, the later one
     * replaces the earlier.
     */
    private HashMap buildTypeMap(NotificationSetting setting) {
        HashMap typesHash = new HashMap();

        for (NotificationType type : setting.getTypes()) {
            typesHash.put(type.getType(), type);
        }

        return typesHash;
    }

    private void loadSettings() {
        // A null area id is looked up under the empty key, the same key used below for the general
        // setting.
        String areaKey = areaId == null ? "" : areaId;
        NotificationSetting setting = settingsResponse.getSetting(areaKey);

        // If the response has no setting for this key, the view is left unchanged.
        if (setting != null) {
            NotificationType general = setting.getGeneralOption();
            HashMap typesHash = new HashMap();
            boolean enabled = true;

            // On an area screen, the general setting's types and its general option are also
            // passed, so the view can relate area switches to the general ones. If the general
            // setting is missing, the map stays empty and enabled stays true.
            if (!hasArea) {
                NotificationSetting newSetting = settingsResponse.getSetting("");
                if (newSetting != null) {
                    typesHash = buildTypeMap(newSetting);
                    if (newSetting.getGeneralOption().getDisabled() != 0) {
                        enabled = false;
                    }
                }
            }

            view.showNotificationSettings(
                    setting,
                    general,
                    typesHash,
                    enabled,
                    hasArea,
                    showDisconnection,
                    SettingsNotificationsPresenterImpl.this);
        }
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            this.areaId = intent.getStringExtra("area_id");
            this.originSettings = intent.getBooleanExtra("origin_settings", false);
            this.showDisconnection = intent.getBooleanExtra("show_disconnection", false);
            this.fromGeneralNotification =
                    intent.getBooleanExtra("is_from_general_notification", false);
        }
    }

    /**
     * Checks run in order, and only the first match acts. With no area and an enabled sender, the
     * change is saved. With an area and a sender of type 0, it is saved only if liveChat is
     * enabled. Otherwise the first disabled parent among liveChat, comments and, on area screens,
     * chat triggers a warning; if none is disabled, the change is saved. Example: areaId null,
     * sender.disabled 1, liveChat.disabled 0, comments.disabled 1 gives a warning about comments.
     */
    @Override
    public void onPushToggle(
            NotificationType liveChat,
            NotificationType comments,
            NotificationType chat,
            NotificationType sender) {
        if ((this.areaId == null) && sender.getDisabled() == 0) {
            // Each save here passes isChecked true and keeps the sender's current muted value and
            // expiration date.
            this.saveSetting(
                    sender, true, sender.getMuted(), sender.getExpirationDate());
        } else if ((this.areaId != null) && sender.getType() == 0) {
            if (liveChat.getDisabled() == 0) {
                this.saveSetting(
                        sender, true, sender.getMuted(), sender.getExpirationDate());
            } else {
                this.view.showTypeDisabledWarning(liveChat, sender, this.areaId);
            }
        } else if (liveChat.getDisabled() == 1) {
            view.showTypeDisabledWarning(liveChat, sender, this.areaId);
        } else if (comments.getDisabled() == 1) {
            view.showTypeDisabledWarning(comments, sender, this.areaId);
        } else if (this.areaId != null && (chat.getDisabled() == 1)) {
            view.showTypeDisabledWarning(chat, sender, this.areaId);
        } else {
            this.saveSetting(
                    sender, true, sender.getMuted(), sender.getExpirationDate());
        }
    }

    @Override
    public void saveSetting(
            NotificationType notificationType,
            boolean isChecked,
            int muted,
            String date) {
        // Uses this screen's areaId, which may be null; saveSettingForArea below takes the area
        // explicitly instead.
        interactor.saveNotificationType(notificationType, isChecked, muted, areaId, date);
    }

    /**
     * Mirrors onPushToggle but checks muted flags and uses the sound warning. With no area, a
     * sender of type 0 is saved directly. Example: areaId "7", sender type 3, liveChat and
     * comments muted 0, chat muted 1 gives a sound warning about chat.
     */
    @Override
    public void onMutedToggle(
            NotificationType liveChat,
            NotificationType comments,
            NotificationType chat,
            NotificationType sender) {

        if ((this.areaId == null) && sender.getType() == 0) {
            // Saves with muted 0, and the checked state follows whether the sender is currently
            // enabled.
            this.saveSetting(
                    sender,
                    (sender.getDisabled() == 0),
                    0,
                    sender.getExpirationDate());
        } else if ((this.areaId != null) && sender.getType() == 0) {
            if (liveChat.getMuted() == 0) {
                this.saveSetting(
                        sender,
                        (sender.getDisabled() == 0),
                        0, sender.getExpirationDate());

            } else {
                this.view.showSoundDisabledWarning(liveChat, sender, this.areaId);
            }
        } else if (liveChat.getMuted() == 1) {
            this.view.showSoundDisabledWarning(liveChat, sender, this.areaId);
        } else if (comments.getMuted() == 1) {
            this.view.showSoundDisabledWarning(comments, sender, this.areaId);
        } else if ((this.areaId != null) && (chat.getMuted() == 1)) {
            this.view.showSoundDisabledWarning(chat, sender, this.areaId);
        } else {
            this.saveSetting(
                    sender,
                    (sender.getDisabled() == 0),
                    0,
                    sender.getExpirationDate());
        }
    }

    @Override
    public boolean isFromGeneralNotification() {
        return this.fromGeneralNotification;
    }

    @Override
    public void saveSettingForArea(
            NotificationType type, boolean isChecked, int muted, String area, String date) {
        interactor.saveNotificationType(type, isChecked, muted, area, date);
    }

    @Override
    public void saveAreaSetting(String sound, String date) {
        interactor.saveSchedule(sound, date);
    }

    @Override
    public void refreshTitle() {
        this.updateTitle();
    }

    @Override
    public void checkSettingsEmpty() {
        // Tells the interactor whether no response has been stored yet.
        interactor.loadSettings(settingsResponse == null);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void onSettingsResponse(ResponseNotificationSettings responseNotificationSettings) {
        // The field must be set before loadSettings, which reads it.
        this.settingsResponse = responseNotificationSettings;
        loadSettings();
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean visible) {
        view.showLoading(message);
    }
}
