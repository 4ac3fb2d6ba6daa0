/*
 * Keeps one process-wide observer on the app's ProcessLifecycleOwner that reacts when the whole
 * app moves between foreground and background. Screens join through register, which adds them to a
 * shared static list and either creates and attaches the observer or swaps in their context. On
 * onStart it reads the cached login and personal groups, may open the chat socket, tells the
 * listeners about the foreground and resumes the session. On onStop it tells the listeners about
 * the background, schedules a chat disconnect after one second and pauses the session.
 * AndroidApplication.lifecycleFlag decides whether either notification happens; clearInstance
 * undoes registration.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valtevel.brasarex.AndroidApplication;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.ActivityCallbacks;
import app.chat.ChatSocket;
import session.SessionManager;
import session.CacheKeys;

import java.util.ArrayList;

/**
 * Listener que valida el ciclo de vida de la aplicación y se hacen ciertos manejos
 * dependiendo del estado en que se encuentre
 */

public class AppLifecycleListener implements DefaultLifecycleObserver {

    /**
     * Static and shared by every caller; addListener refuses duplicates, and only clearInstance
     * empties it wholesale.
     */
    private static final ArrayList<ActivityCallbacks> listeners = new ArrayList<>();
    private static AppLifecycleListener instance;
    private final SessionManager sessionHelper;
    private final Handler handler;
    /**
     * Replaced on each register after the first; onStart casts it to Activity when connecting
     * chat, so the latest registered context must be an Activity.
     */
    private Context context;

    private AppLifecycleListener(Context context) {
        this.context = context;
        this.handler = new Handler();
        this.sessionHelper = SessionManager.getInstance(context);
    }

    public static void addListener(ActivityCallbacks activityCallbacks) {
        if (!listeners.contains(activityCallbacks)) listeners.add(activityCallbacks);
    }

    /**
     * Lazy singleton: only the first caller's context is stored here, and later contexts arrive
     * through register instead.
     */
    public static AppLifecycleListener getInstance(Context context) {

        if (instance == null) {
            instance = new AppLifecycleListener(context);
        }

        return instance;
    }

    /**
     * Falls back to an empty group set when login is null, nothing is cached under the user's key,
     * or parsing fails; parse errors are logged, not thrown.
     */
    private ResponsePersonalGroups getPersonalGroups(ResponseLogin login, SessionManager preferences) {
        ResponsePersonalGroups personalGroups = new ResponsePersonalGroups();
        if (login != null) {
            String personalGroupsResponse = preferences.getString(CacheKeys.personalGroupsKey(login.getId()));
            if (personalGroupsResponse != null) {
                try {
                    personalGroups = JsonParser.parsePersonalGroups(personalGroupsResponse);
                } catch (HappyException e) {
                    Logger.error("AppLifecycleListener", "json parse", e);
                }
            }
        }
        return personalGroups;
    }

    private ResponseLogin getLogin() {
        return ResponseLogin.loadInstance(context);
    }

    /**
     * true si instancia estaba creada, false si es la primera creacion
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    /**
     * The existence check must run before getInstance, because getInstance would create the
     * instance and the observer would then never be attached.
     */
    public static void register(Context context, ActivityCallbacks activityCallbacks) {
        addListener(activityCallbacks);
        if (isInstanceCreated()) getInstance(context).updateContext(context);
        else {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(getInstance(context));
        }
    }

    public static void unregister(ActivityCallbacks activityCallbacks) {
        listeners.remove(activityCallbacks);
    }

    /**
     * Always returns null; it empties the listeners, ends the session and detaches the observer so
     * that the next register starts over.
     */
    public static AppLifecycleListener clearInstance() {

        listeners.clear();
        if (instance != null) {

            instance.sessionHelper.endSession();
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(instance);
        }
        instance = null;
        return instance;
    }

    private void updateContext(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        Logger.debug("AppLifecycleListener", "OnDestoy");
    }

    @Override
    public void onStart(LifecycleOwner source) {
        DefaultLifecycleObserver.super.onStart(source);
        Logger.debug("AppLifecycleListener", "OnStart");

        final SessionManager preferences = SessionManager.getInstance(context);
        final ResponseLogin login = getLogin();
        if (login != null) {
            final ResponsePersonalGroups personalGroups = getPersonalGroups(login, preferences);
            // Chat connects when the user has at least one personal group or the company has chat
            // enabled.
            if (personalGroups.getGroups().size() > 0 || login.getCompany().hasChat()) {
                // Cancels a disconnect that onStop posted less than a second ago, so a quick
                // return does not drop the fresh connection.
                handler.removeCallbacksAndMessages(null);
                ChatSocket.connect((Activity) context, login.getSessionId(), login.getId());
            }
            // A nonzero flag skips only the foreground notice; the session still resumes and the
            // flag is reset to 0 below.
            if (AndroidApplication.lifecycleFlag == 0) {
                for (ActivityCallbacks activityCallbacks : listeners) {
                    activityCallbacks.onForeground();
                }
            }
        }
        sessionHelper.resumeSession();
        AndroidApplication.lifecycleFlag = 0;
    }

    @Override
    public void onStop(LifecycleOwner source) {
        DefaultLifecycleObserver.super.onStop(source);
        Logger.debug("AppLifecycleListener", "Onstop");

        // A flag of 1 skips all background handling, including the pause and the disconnect.
        if (AndroidApplication.lifecycleFlag != 1) {
            for (ActivityCallbacks activityCallbacks : listeners)
                activityCallbacks.onBackground();
            if (getLogin() != null)
                handler.postDelayed(ChatSocket::disconnect, 1000);
            sessionHelper.pauseSession();

        }

    }
}
