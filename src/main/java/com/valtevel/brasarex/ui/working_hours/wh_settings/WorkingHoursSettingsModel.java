/*
 * Carries out the settings screen's network calls. Each load or save reads the stored login and
 * returns silently if there is none. Otherwise it builds a URL from the session id, device id and
 * app version, asks the presenter to show a non-cancellable loading message, and starts the
 * matching API with this object as the callback. Success callbacks pass the result to the
 * presenter and then end loading. Every error path goes through failureCall. The presenter is set
 * after construction, so every call to it is null-checked.
 */
package com.valtevel.brasarex.ui.working_hours.wh_settings;

import api.NotificationSettingsApi;
import api.NotificationTypeApi;

import requests.RequestHelper;

import workhours.WorkingHoursStatusApi;

import android.content.Context;
import android.os.Bundle;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.dto.response.CategoriesResponse;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotificationSettings;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import session.SessionManager;

class WorkingHoursSettingsModel implements WorkingHoursModel,
        NotificationSettingsApi.NotificationSettingsCallback,
        NotificationTypeApi.NotificationTypeCallback,
        RequestHelper.RequestCallback,
        WorkingHoursStatusApi.WorkingHoursStatusCallback {

    private final Context context;
    private final SessionManager preferences;
    /**
     * Assigned through setPresenter after the model is built. Until then, loading messages and
     * callback results are dropped.
     */
    private WorkingHoursSettingsPresenter presenter;

    public WorkingHoursSettingsModel(Context context) {
        this.context = context;
        preferences = SessionManager.getInstance(context);
    }

    @Override
    public void setPresenter(WorkingHoursSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadNotificationSettings() {
        ResponseLogin userData = getUserData();
        // With no stored login, the method returns before starting the loading message. No request
        // is made and no callback follows, so the spinner is never left open by this path.
        if (userData == null) {
            return;
        }

        String url = ApiUrls.buildNotificationSettingsUrl(
                userData.getSessionId(),
                null,
                DeviceInfo.getDeviceId(context),
                DeviceInfo.getAppVersion(context));

        if (this.presenter != null) {
            this.presenter.startLoading(LocalizedStrings.getText("LOADING"), false);
        }

        NotificationSettingsApi.execute(url, this);
    }

    @Override
    public void loadIntroStatus() {
        ResponseLogin userData = getUserData();
        if (userData == null) {
            return;
        }

        String url = ApiUrls.buildIntroStatusUrl(null,
                userData.getSessionId(),
                DeviceInfo.getDeviceId(context),
                DeviceInfo.getAppVersion(context));

        if (this.presenter != null) {
            this.presenter.startLoading(LocalizedStrings.getText("LOADING"), false);
        }

        // The extra Bundle is passed as null. onWorkingHoursStatusLoaded receives it back and
        // ignores it.
        WorkingHoursStatusApi.execute(url, null, this);
    }

    @Override
    public void loadSchedules(int type) {
        ResponseLogin userData = getUserData();
        if (userData == null) {
            return;
        }

        String url = ApiUrls.buildSchedulesUrl(
                userData.getSessionId(),
                type,
                DeviceInfo.getDeviceId(context),
                DeviceInfo.getAppVersion(context));

        if (this.presenter != null) {
            this.presenter.startLoading(LocalizedStrings.getText("LOADING"), false);
        }

        // This generic request answers through onCategoriesLoaded. The size of the categories list
        // is taken as the schedule count.
        RequestHelper.execute(url, null, this);
    }

    @Override
    public void saveNotificationSetting(
            NotificationType type,
            boolean checked,
            int daysNotice,
            String hourAmPm) {
        ResponseLogin userData = getUserData();
        if (userData == null) {
            return;
        }

        // The URL carries the notification type code from type.getType together with the checked
        // flag, days notice and hour string chosen in the row.
        String url = ApiUrls.buildNotificationTypeUrl(
                userData.getSessionId(),
                null,
                type.getType(),
                checked,
                daysNotice,
                hourAmPm,
                DeviceInfo.getDeviceId(context),
                DeviceInfo.getAppVersion(context));

        if (this.presenter != null) {
            this.presenter.startLoading(LocalizedStrings.getText("LOADING"), false);
        }

        NotificationTypeApi.execute(url, this);
    }

    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void onNotificationSettingsLoaded(ResponseNotificationSettings settings) {
        if (this.presenter != null) {
            this.presenter.onNotificationSettings(settings);
            this.presenter.finishLoading();
        }
    }

    @Override
    public void onNotificationSettingsSaved(ResponseNotificationSettings settings) {
        // A save response is handled exactly like a load. The presenter redraws the reminder row
        // from the returned settings.
        if (this.presenter != null) {
            this.presenter.onNotificationSettings(settings);
            this.presenter.finishLoading();
        }
    }

    @Override
    public void onWorkingHoursStatusLoaded(ResponseWorkingHoursStatus statusResponse, Bundle extra) {
        if (this.presenter != null) {
            this.presenter.onWorkingHoursStatus(statusResponse);
            this.presenter.finishLoading();
        }
    }

    /**
     * A single onError serves all the implemented callback interfaces and routes every API failure
     * to failureCall.
     */
    @Override
    public void onError(HappyException e) {
        this.failureCall(e);
    }

    @Override
    public void failureCall(HappyException e) {
        if (this.presenter != null) {
            this.presenter.errorService(e);
            this.presenter.finishLoading();
        }
    }

    @Override
    public void onCategoriesLoaded(CategoriesResponse response, Bundle extra, String header) {
        if (this.presenter != null) {
            // For example, three categories give a count of 3, which makes the ticket button
            // visible. An empty list hides it.
            this.presenter.onSchedulesCount(response.getCategories().size());
            this.presenter.finishLoading();
        }
    }
}
