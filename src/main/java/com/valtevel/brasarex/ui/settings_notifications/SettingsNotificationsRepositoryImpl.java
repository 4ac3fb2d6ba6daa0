/*
 * Serves as the data layer for the notification settings screen. It builds request URLs from the
 * stored login session and device info, starts the matching API call with itself as the callback,
 * and forwards the outcome to the presenter. setPresenter must be called first for loading
 * messages and results to reach anyone; with no presenter the requests still run but their outcome
 * is dropped. Every request first reads the saved login and does nothing when none is stored. The
 * three settings callbacks forward the response the same way, failureCall forwards the error, and
 * each ends the loading state afterwards.
 */
package com.valtevel.brasarex.ui.settings_notifications;

import api.NotificationSettingsApi;
import api.NotificationTypeApi;
import api.SettingsUpdateApi;

import session.SessionManager;

import android.content.Context;

import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotificationSettings;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

class SettingsNotificationsRepositoryImpl implements SettingsNotificationsInteractor, NotificationSettingsApi.Callback, NotificationTypeApi.Callback, SettingsUpdateApi.Callback {

    /**
     * Used for device info and for loading the saved login on each request.
     */
    private final Context context;
    private final SessionManager sessionManager;

    /**
     * Stays null until setPresenter is called; every use checks for null first.
     */
    private SettingsNotificationsPresenter presenter;

    public SettingsNotificationsRepositoryImpl(Context context) {
        this.context = context;
        sessionManager = SessionManager.getInstance(context);
    }

    @Override
    public void setPresenter(SettingsNotificationsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSettings(boolean isFromGeneralNotification) {
        ResponseLogin login = getLogin();

        // Returning before startLoading means no loading indicator is opened for a request that is
        // never sent.
        if (login == null) return;

        String sessionId = login.getSessionId();
        String applicationId = null;
        String appVersion = DeviceInfo.getAppVersion(context);
        String osVersion = DeviceInfo.getOsVersion(context);
        String url = ApiUrls.notificationSettingsUrl(sessionId, applicationId, appVersion, osVersion);

        // Reading the field into a local once keeps the null check and the call on the same
        // object.
        SettingsNotificationsPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.startLoading(LocalizedStrings.get("LOADING"), false);
        }

        NotificationSettingsApi.execute(url, this);
    }

    @Override
    public void saveNotificationType(NotificationType changedType, boolean isSetEnable, int muted, String areaId, String expirationDate) {
        ResponseLogin login = getLogin();

        if (login == null) return;

        String sessionId = login.getSessionId();
        String appVersion = DeviceInfo.getAppVersion(context);
        String osVersion = DeviceInfo.getOsVersion(context);
        // The type number is read from changedType, so changedType must not be null here.
        String url = ApiUrls.notificationTypeUrl(sessionId, areaId, changedType.getType(), isSetEnable, muted, expirationDate, appVersion, osVersion);

        SettingsNotificationsPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.startLoading(LocalizedStrings.get("SENDING"), false);
        }

        // The result arrives through this object's callbacks.
        NotificationTypeApi.execute(url, this);
    }

    @Override
    public void saveSchedule(String beginDateTime, String endDateTime) {
        ResponseLogin login = getLogin();

        if (login == null) return;

        String sessionId = login.getSessionId();
        String appVersion = DeviceInfo.getAppVersion(context);
        String osVersion = DeviceInfo.getOsVersion(context);
        // The begin and end times are passed as given to the URL builder.
        String url = ApiUrls.notificationScheduleUrl(sessionId, beginDateTime, endDateTime, appVersion, osVersion);

        SettingsNotificationsPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.startLoading(LocalizedStrings.get("SENDING"), false);
        }

        SettingsUpdateApi.execute(url, this);
    }

    public ResponseLogin getLogin() {
        // Loaded anew on each call; nothing is cached here.
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void onNotificationSettingsResult(ResponseNotificationSettings notificationSettings) {
        SettingsNotificationsPresenter presenter = this.presenter;

        if (presenter != null) {
            // The result is handed over first and loading ends after, so the presenter renders
            // while the overlay is still up.
            presenter.onSettingsResponse(notificationSettings);
            this.presenter.finishLoading();
        }
    }

    @Override
    public void onNotificationSettingsReceived(ResponseNotificationSettings notificationSettings) {
        SettingsNotificationsPresenter presenter = this.presenter;

        if (presenter != null) {
            presenter.onSettingsResponse(notificationSettings);
            this.presenter.finishLoading();
        }
    }

    @Override
    public void onNotificationSettingsResponse(ResponseNotificationSettings notificationSettings) {
        SettingsNotificationsPresenter presenter = this.presenter;

        if (presenter != null) {
            presenter.onSettingsResponse(notificationSettings);
            this.presenter.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException ex) {
        SettingsNotificationsPresenter presenter = this.presenter;

        if (presenter != null) {
            presenter.errorService(ex);
            this.presenter.finishLoading();
        }
    }
}
