/*
 * Implemented by anything registered on EventBus, and called once for each dispatched event.
 */
package events;

import android.os.Bundle;

/**
 * Receives the events posted on the EventBus while registered; returns true when it handled one.
 */
public interface ChatEventListener {
    boolean handleNotification(EventType type, Bundle bundle);
}
