/*
 * Loads the logged user's working-hours status and caches its config. requestStatus builds the
 * status URL from session and device data, tells the presenter to start loading, then calls
 * WorkingHoursStatusApi with itself as listener. The result arrives in onSuccess or failureCall,
 * and each ends loading. Configs are stored as Gson JSON in SessionManager under a key derived
 * from the user id, so getConfig reads back what saveConfig wrote for the same user.
 */
package workinghours;

import workhours.WorkingHoursStatusApi;

import android.content.Context;
import android.os.Bundle;

import callback.ErrorCallback;

import com.google.gson.Gson;
import com.melnenix.core.config.domain.ConfigJavaHelper;
import com.valtevel.brasarex.beans.WorkingHoursConfig;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import app.util.Logger2;

import org.koin.java.KoinJavaComponent;

import session.CacheKeys;
import session.SessionManager;

public class WorkingHoursRepository implements WorkingHoursModel, WorkingHoursStatusApi.Listener, ErrorCallback {

    private final String tag = WorkingHoursRepository.class.getSimpleName();
    private WorkingHoursStatusView presenter;
    private final Context context;
    private final SessionManager preferences;

    /**
     * WorkingHoursRepository
     *
     * @param context {@link Context}
     */
    public WorkingHoursRepository(Context context) {
        this.context = context;
        preferences = SessionManager.getInstance(context);
    }

    @Override
    public void onSuccess(ResponseWorkingHoursStatus response, Bundle args) {
        Logger2.debug(tag, "statusSuccess");
        // With no presenter attached, the response is dropped and loading is never ended.
        if (presenter != null) {
            presenter.showStatus(response);
            Logger2.debug(tag, "statusSuccess finishLoading");
            // showStatus runs first, so tabs and config are in place before the loader closes.
            presenter.finishLoading();
        }
    }

    /**
     * @return {@link WorkingHoursConfig}
     * The working hours config stored for the logged user
     */
    @Override
    public WorkingHoursConfig getConfig() {
        // Null when no user is logged in. Otherwise the JSON cached under that user's key is
        // parsed into a WorkingHoursConfig.
        return getLoggedUser() != null
                ? new Gson().fromJson(preferences.getString(CacheKeys.workingHoursConfigKey(getLoggedUser().getId())), WorkingHoursConfig.class)
                : null;
    }

    public ResponseLogin getLoggedUser() {
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void saveConfig(WorkingHoursConfig config) {
        ResponseLogin user = getLoggedUser();
        if (user != null) {
            preferences.putString(CacheKeys.workingHoursConfigKey(user.getId()), new Gson().toJson(config));
        }
    }

    @Override
    public void setView(WorkingHoursStatusView view) {
        presenter = view;
    }

    /**
     * Cargar la información de las horas de trabajo del usuario conectado
     */
    @Override
    public void requestStatus() {
        Logger2.debug(tag, "Init requestStatus");
        ResponseLogin loggedUser = getLoggedUser();
        // With no logged user there is no request and no loading state.
        if (loggedUser != null) {
            final String requestUrl = ApiUrls.workingHoursStatusUrl(null, loggedUser.getSessionId(), DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            if (presenter != null) {
                Logger2.debug(tag, "Start Loading requestStatus");
                // When getYdevMode is true the loading text gets an extra suffix. False is passed
                // as showDialog.
                presenter.startLoading(
                        ((ConfigJavaHelper) KoinJavaComponent.get(ConfigJavaHelper.class)).getYdevMode() ? LocalizedStrings.get("LOADING") + " 201" : LocalizedStrings.get("LOADING"),
                        false);
            }
            Logger2.debug(tag, "Call requestStatus");
            WorkingHoursStatusApi.send(requestUrl, null, this);
        }
    }

    @Override
    public void failureCall(HappyException happyException) {
        Logger2.debug(tag, "failureCall");
        if (presenter != null) {
            presenter.errorService(happyException);
            Logger2.debug(tag, "failureCall finishLoading");
            presenter.finishLoading();
        }
    }

    @Override
    public void ok(HappyException response) {
        // Errors from the ErrorCallback path reuse failureCall, so both report the error and end
        // loading the same way.
        failureCall(response);
    }
}
