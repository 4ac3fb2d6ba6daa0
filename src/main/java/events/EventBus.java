/*
 * Keeps one static listener list for the whole process. register and unregister lock it, and
 * dispatch works on a snapshot, so a listener can register or unregister during delivery without
 * disturbing the loop.
 */
package events;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process events for the screens and panels that are currently registered (between their
 * start and stop).
 */
public final class EventBus {
    private static final List<ChatEventListener> listeners = new ArrayList<>();

    private EventBus() {
    }

    public static synchronized void register(ChatEventListener listener) {
        // A second registration is ignored, so a listener gets each event once, and a single
        // unregister removes it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(ChatEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every registered listener gets the event, newest first; true when at least one handled it.
     */
    public static boolean dispatch(EventType type, Bundle bundle) {
        List<ChatEventListener> current;
        synchronized (EventBus.class) {
            current = new ArrayList<>(listeners);
        }
        boolean handled = false;
        // Iterates from the end, so the most recently registered listener is called first. A true
        // result does not stop delivery to the rest.
        for (int i = current.size() - 1; i >= 0; i--) {
            if (current.get(i).handleNotification(type, bundle)) {
                handled = true;
            }
        }
        return handled;
    }

    public static boolean consume(EventType type, Bundle bundle) {
        return dispatch(type, bundle);
    }

    public static boolean send(EventType type, Bundle bundle) {
        return dispatch(type, bundle);
    }

    public static boolean post(EventType type, Bundle bundle) {
        return dispatch(type, bundle);
    }
}
