/*
 * Fetches working hour intervals and deletes single intervals through the server API, using the
 * stored login session, and reports the results to an attached WorkingHoursDetailView.
 * requestIntervals builds a Bundle of request details that comes back in onIntervalsSuccess, where
 * results for page 0 are written to the per-user cache that getIntervals later reads and parses.
 * Requests run only while the do_login preference set by setReloadFlag is true. Every callback
 * checks the view for null and finishes loading only when a view is attached.
 */
package workinghours2;

import intervals.PinCallbacks;
import intervals.IntervalCallbacks;

import session.CacheKeys;
import session.SessionManager;

import android.content.Context;
import android.os.Bundle;

import com.melnenix.core.config.domain.ConfigJavaHelper;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.DeviceInfo;
import app.util.Logger2;

import analytics.AppPreferences;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

public class WorkingHoursDetailInteractorImpl implements WorkingHoursDetailInteractor, PinCallbacks.Callback, IntervalCallbacks.Callback {

    /**
     * Mutable log tag: appendTag adds suffixes to it, and each suffix stays for the life of the
     * object.
     */
    private String tag = WorkingHoursDetailInteractorImpl.class.getSimpleName();
    private WorkingHoursDetailView view;
    /**
     * Set by requestIntervals and shown only in dev-mode loading messages.
     */
    private int currentSection = 0;
    private final SessionManager database;
    private final Context mContext;
    /**
     * Resolved from Koin when the object is constructed.
     */
    private final ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);

    /**
     * Constructor
     *
     * @param context Contexto de la aplicación
     */
    public WorkingHoursDetailInteractorImpl(Context context) {
        this.mContext = context;
        this.database = SessionManager.getInstance(context);
    }

    @Override
    public void setView(WorkingHoursDetailView view) {
        this.view = view;
    }

    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(mContext);
    }

    @Override
    public ArrayList getIntervals(int openTab) {
        ResponseLogin dataUser = getUserData();
        if (dataUser != null) {
            String intervals = database.getIntervals(dataUser.getId(), openTab);
            if (intervals != null) {
                try {
                    return JsonParser.parseIntervals(intervals);
                } catch (Exception e) {
                    Logger.error("WorkingHoursDetailInteractor", "json parse", e);
                }
            }
        }
        return null;
    }

    @Override
    public void setReloadFlag(boolean isLoged) {
        Logger2.debug(tag, "isReloginCompleted");
        AppPreferences.putBoolean("do_login", isLoged);
    }

    @Override
    public void onIntervalsSuccess(ArrayList data, Bundle bundle, String json) {
        Logger2.debug(tag, "intervalsSuccess");
        // With no view attached the response is dropped, including the cache update.
        if (view != null) {
            if (data != null) {
                // These keys are the ones put in requestIntervals, so both sides have to change
                // together.
                String userId = bundle.getString("user_id");
                int typeList = bundle.getInt("type_list");
                String cache = database.getIntervals(userId, typeList);
                // The cache is rewritten only for page 0 and only when the JSON differs, so a
                // second identical page-0 response skips the write. The read through
                // getIntervals(userId, typeList) and the write under intervalsKey(userId,
                // typeList) must refer to the same entry.
                if (bundle.getInt("page") == 0 && !json.equals(cache)) {
                    database.put(CacheKeys.intervalsKey(userId, typeList), json);
                }
                view.showIntervals(data, bundle.getBoolean("reset_adapter"));
            }
            Logger2.debug(tag, "intervalsSuccess finish loading");
            // Loading is finished even when data is null.
            view.finishLoading();

        }
    }

    @Override
    public void removeIntervals(String id) {
        Logger2.debug(tag, "Init removeIntervals");
        // Without a stored login no request is sent and no loading indicator is shown.
        ResponseLogin dataUser = getUserData();
        if (dataUser != null) {
            String sessionId = dataUser.getSessionId();
            String url = ApiUrls.removeIntervals(sessionId, id, DeviceInfo.getAppVersion(mContext), DeviceInfo.getLanguage(mContext));

            if (view != null) {
                Logger2.debug(tag, "Start loading in removeIntervals");
                // Dev mode appends a fixed code and the current section to the message, and false
                // is passed for cancel.
                String message = config.getYdevMode() ? LocalizedStrings.get("DELETING") + "302 (" + currentSection + ")" : LocalizedStrings.get("DELETING");
                view.startLoading(message, false);
            }

            Logger2.debug(tag, "Call removeIntervals");
            IntervalCallbacks.execute(url, this);
        }
    }

    @Override
    public void onRemoveSuccess(BaseDto data) {
        Logger2.debug(tag, "removeIntervalSuccess");
        if (view != null) {
            Logger2.debug(tag, "removeIntervalSuccess finishLoading");
            view.finishLoading();
            view.showRemoved();
        }
    }

    @Override
    public void appendTag(String prefix) {
        // Each call extends the tag: prefixes "A" and then "B" turn it into
        // WorkingHoursDetailInteractorImpl A B.
        this.tag = this.tag + " " + prefix;
    }

    @Override
    public void failureCall(HappyException exception) {
        Logger2.debug(tag, "failureCall");
        if (view != null) {
            // Reports the error before finishing loading, and does nothing without a view.
            view.errorService(exception);
            Logger2.debug(tag, "failureCall finishLoading");
            view.finishLoading();
        }
    }

    /**
     * Realiza consulta para obtener los intervalos
     *
     * @param typeList        Tipo de intervalos
     * @param selectedTab     Sección
     * @param offset          Desplazamiento
     * @param orderedField    Campo de ordenación
     * @param orderType       Tipo de ordenación
     * @param withProgress    Con diálogo de progreso
     * @param resetAdapter    Setear el adapter
     */
    @Override
    public void requestIntervals(int typeList, int selectedTab, int offset, String orderedField,
                                 String orderType, boolean withProgress, boolean resetAdapter) {
        Logger2.debug(tag, "Init requestIntervals");
        // Recorded before the early return, so a skipped request still changes the section shown
        // in dev-mode messages.
        currentSection = selectedTab;
        ResponseLogin dataUser = getUserData();
        // Returns silently when there is no session or do_login is not true.
        if (dataUser == null || !AppPreferences.getBoolean("do_login")) return;
        Logger2.debug(tag, "Init requestIntervals and login done");

        String sessionId = dataUser.getSessionId();
        String url = ApiUrls.intervals(
                sessionId,
                typeList,
                selectedTab,
                offset,
                orderedField,
                orderType,
                DeviceInfo.getAppVersion(mContext),
                DeviceInfo.getLanguage(mContext)
        );

        // Without withProgress no loading is started, yet onIntervalsSuccess and failureCall still
        // call finishLoading.
        if (view != null && withProgress) {
            Logger2.debug(tag, "Start loading in requestIntervals");
            String message = config.getYdevMode() ? LocalizedStrings.get("LOADING") + " 301 (" + currentSection + ")" : LocalizedStrings.get("LOADING");
            view.startLoading(message, false);
        }

        Bundle params = new Bundle();
        params.putBoolean("reset_adapter", resetAdapter);
        params.putString("user_id", dataUser.getId());
        params.putInt("type_list", typeList);
        // page carries selectedTab, not offset, so the cache write in onIntervalsSuccess depends
        // on the tab value being 0.
        params.putInt("page", selectedTab);
        Logger2.debug(tag, "Call requestIntervals");
        PinCallbacks.execute(url, params, this);
    }
}
