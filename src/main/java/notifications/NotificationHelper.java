/*
 * A static registry of count-showing screens, plus a status-bar clear. register, unregister and
 * the copy taken in updateBadge share one class-level lock. The callbacks run outside the lock on
 * that snapshot, so a listener may unregister itself or others during onReload without disturbing
 * the loop.
 */
package notifications;

import android.app.NotificationManager;
import android.content.Context;

import com.valtevel.brasarex.AndroidApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that show the notification count (between their start and destroy) and tells
 * them to reload when the count may have changed.
 */
public final class NotificationHelper {
    private static final List<NotificationListener> listeners = new ArrayList<>();

    private NotificationHelper() {
    }

    public static synchronized void register(NotificationListener listener) {
        // Registering the same listener twice keeps one entry, so it reloads once per push.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(NotificationListener listener) {
        listeners.remove(listener);
    }

    /** A push arrived: every registered screen reloads its count. */
    public static void updateBadge() {
        List<NotificationListener> current;
        synchronized (NotificationHelper.class) {
            current = new ArrayList<>(listeners);
        }
        for (NotificationListener listener : current) {
            listener.onReload();
        }
    }

    /** The notifications have been read: the ones posted in the status bar go. */
    public static void clear() {
        Context context = AndroidApplication.g();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Does nothing when the application context or the manager is missing. cancelAll
            // removes every notification this app has posted, not only those of one kind.
            manager.cancelAll();
        }
    }
}
