/*
 * Observes the whole app's foreground and background transitions through a single instance
 * attached to ProcessLifecycleOwner, and passes them on to a static list of AppStateListener
 * objects. On start, if a stored session exists, it loads cached chat history from preferences,
 * cancels any pending delayed work and reconnects chat when there is history or the user's
 * features include chat. On stop, it notifies listeners and schedules a chat disconnect 10 seconds
 * later. The shared AndroidApplication.lifecycleState gates this. State 1 skips all background
 * handling, foreground listeners run only in state 0, and each start sets it back to 0. register
 * attaches the observer, and reset detaches it and clears all listeners.
 */
package com.valtevel.brasarex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valtevel.brasarex.AndroidApplication;
import com.valtevel.brasarex.AppStateListener;
import com.valtevel.brasarex.preferences.PreferenceKeyBuilder;
import com.valtevel.brasarex.preferences.PreferencesManager;
import com.valtevel.brasarex.data.model.ChatHistory;
import com.valtevel.brasarex.data.model.UserSession;
import com.valtevel.brasarex.ui.wall.chat.ChatNavigator;
import com.valtevel.brasarex.utils.tracking.ActivityTracker;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import common.text.codec.StringDecoder;

import java.util.ArrayList;

public class AppLifecycleListener implements LifecycleObserver {
    /**
     * Created on the constructing thread's looper; it carries only the delayed chat disconnect,
     * which onMoveToForeground may cancel.
     */
    private final Handler handler;
    private final ActivityTracker tracker;
    /**
     * Replaced by each later register call; onMoveToForeground casts it to Activity, so it must be
     * an Activity when a start event arrives.
     */
    private Context context;
    private static AppLifecycleListener instance;
    /**
     * Static, so it lives apart from the instance and is cleared only by reset.
     */
    private static ArrayList<AppStateListener> listeners;

    static {
        StringDecoder.decode(1526685250622125054L);
        listeners = new ArrayList<>();
    }

    private AppLifecycleListener(Context context) {
        this.context = context;
        handler = new Handler();
        tracker = new ActivityTracker(context);
    }

    /**
     * Add a listener to App State changes
     *
     * @param listener The listener
     */
    public static void addListener(AppStateListener listener) {
        // contains compares with equals, so registering the same listener twice keeps one entry
        // and it is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns or create the instance
     *
     * @param context A Context
     * @return The instance
     */
    public static AppLifecycleListener getInstance(Context context) {
        // Once the instance exists, the context argument is ignored here; register is the path
        // that refreshes it.
        if (instance == null) {
            instance = new AppLifecycleListener(context);
        }

        return instance;
    }

    /**
     * @param user Current user session
     * @return Cached chat history
     */
    private ChatHistory loadCachedData(UserSession user, PreferencesManager preferencesProvider) {
        // Starts as an empty history, so the caller gets a non-null object when there is no user,
        // nothing is cached or parsing fails.
        ChatHistory result = new ChatHistory();

        if (user != null) {
            // The key is derived from the user id, so each user's cached chat is stored
            // separately.
            String cachedData = preferencesProvider.getString(PreferenceKeyBuilder.cachedChatKey(user.getId()));

            if (cachedData != null) {
                try {
                    // If parsing throws HappyException, the error is logged and the empty history
                    // from above is returned.
                    result = JsonParser.parseChatHistory(cachedData);
                } catch (HappyException ex) {
                    Logger.logError(
                            StringDecoder.decode(1526685388061078526L),
                            StringDecoder.decode(1526685297866765310L),
                            ex
                    );
                }
            }
        }

        return result;
    }

    /**
     * Find a user session
     *
     * @param preferencesProvider A PreferencesManager
     * @return A user session, null if none found.
     */
    private UserSession findSession(PreferencesManager preferencesProvider) {
        // Callers treat a null result as no signed-in user and then skip all chat handling.
        return UserSession.load(preferencesProvider, context);
    }

    /**
     * @return Track created, that means registered into the Application LifeCycle
     */
    public static boolean isCreated() {
        // True from the first getInstance call until reset sets the instance back to null.
        return instance != null;
    }

    /**
     * @param context  A Context
     * @param listener A Listener
     * Bind to Application LifeCycle and update context
     */
    public static void register(Context context, AppStateListener listener) {
        addListener(listener);

        // Only the first registration attaches the observer. Later ones just swap the context,
        // which stops the same observer from being added twice and getting every event twice.
        if (isCreated()) {
            getInstance(context).updateContext(context);
        } else {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(getInstance(context));
        }
    }

    /**
     * @param listener A Listener
     * Remove the listener
     */
    public static void unregister(AppStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Always returns null, because the instance is cleared before it is returned; the next
     * register then builds and attaches a fresh observer.
     */
    public static AppLifecycleListener reset() {
        listeners.clear();

        if (instance != null) {
            // The tracker is released and the observer detached before the reference is dropped,
            // so the old instance gets no further events.
            instance.tracker.release();

            ProcessLifecycleOwner.get().getLifecycle().removeObserver(instance);
        }

        instance = null;

        return instance;
    }

    /**
     * Update the context again
     *
     * @param context A Context
     */
    private void updateContext(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Logger.log(StringDecoder.decode(1526685637169181694L), StringDecoder.decode(1526685546974868478L));

        // A lifecycleState of 1 skips the listeners, the scheduled disconnect and
        // tracker.onBackground for this stop.
        if (AndroidApplication.lifecycleState == 1) {
            return;
        }

        for (AppStateListener listener : listeners) {
            listener.onAppBackground();
        }

        UserSession user = findSession(PreferencesManager.getInstance(context));

        if (user != null) {
            // The disconnect fires 10000 ms after going to background. If the app returns within
            // that time and the chat condition in onMoveToForeground holds,
            // removeCallbacksAndMessages cancels it. Otherwise it still fires.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatNavigator.disconnect();
                }
            }, 10000); // 10s
        }

        tracker.onBackground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onMoveToDestroy() {
        Logger.log(StringDecoder.decode(1526685516910097406L), StringDecoder.decode(1526685426715784190L));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Logger.log(StringDecoder.decode(1526685761723233278L), StringDecoder.decode(1526685671528920062L));

        PreferencesManager preferencesProvider = PreferencesManager.getInstance(context);
        UserSession user = findSession(preferencesProvider);

        if (user != null) {
            ChatHistory chatHistory = loadCachedData(user, preferencesProvider);

            // Chat is reconnected if there is at least one cached item or the user's features
            // allow chat, so a user with past history but chat now disabled still reconnects.
            if (chatHistory.getItems().size() > 0 || user.getFeatures().hasChat()) {
                // A null token removes every pending callback on this handler, including a
                // disconnect queued by an earlier stop.
                handler.removeCallbacksAndMessages(null);

                // The context is cast to Activity here, which throws ClassCastException if
                // register was last given a non-Activity context.
                ChatNavigator.connect(
                        (Activity) context,
                        user.getChatData(),
                        user.getId()
                );
            }

            // Listeners hear about foreground only when the state is 0. Any other value suppresses
            // them once, because the line below then resets it.
            if (AndroidApplication.lifecycleState == 0) {
                for (AppStateListener listener : listeners) {
                    listener.onAppForeground();
                }
            }
        }

        tracker.onForeground();
        // Reset after every start, including those without a session, so the next stop goes
        // through normal background handling.
        AndroidApplication.lifecycleState = 0;
    }

}
