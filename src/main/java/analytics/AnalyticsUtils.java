/*
 * Keeps user properties in one static map, and every method locks on the class, so calls from
 * different threads never interleave. get returns the caller's default only for a key that was
 * never set; a key set to null returns null.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The user properties that go with the app's analytics (e.g. "client_id"): set at login, read by
 * the screens that report, reset when another user logs in.
 */
public final class AnalyticsUtils {
    private static final Map<String, Object> properties = new HashMap<>();

    private AnalyticsUtils() {
    }

    public static synchronized void setUserProperty(String key, Object value) {
        properties.put(key, value);
    }

    /** A user property, or the default when it is not set. */
    public static synchronized Object get(String key, Object defaultValue) {
        return properties.getOrDefault(key, defaultValue);
    }

    public static synchronized void resetUserProperties() {
        properties.clear();
    }
}
