/*
 * Static facade over a preferences helper resolved once from Koin, offering typed get and put
 * calls plus banner and chat-port shortcuts. Each getter passes a fixed default (false, 0, 0L or
 * an empty string), and Java picks the helper's load overload that matches that default's type, so
 * callers never supply one.
 */
package analytics;

import com.melnenix.core.database.preferences.domain.PreferencesHappyJavaHelper;

import org.koin.java.KoinJavaComponent;

/**
 * Shared preferences provider
 */
public abstract class AppPreferences {

    /**
     * Resolved when the class initializes, so Koin must already provide a
     * PreferencesHappyJavaHelper before any method here is first called.
     */
    private static final PreferencesHappyJavaHelper preferences = KoinJavaComponent.get(PreferencesHappyJavaHelper.class);

    /**
     * Uses the same key scheme as setBannerShown: id "7" maps to the key "Banner7".
     */
    public static boolean isBannerShown(String id) {
        return getBoolean("Banner" + id);
    }

    public static String getNotifications() {
        return getString("notifications");
    }

    public static String getChatPort() {
        return getString("PORT_CHAT");
    }

    public static boolean getBoolean(String key) {
        return preferences.load(key, false);
    }

    public static int getInt(String key) {
        return preferences.load(key, 0);
    }

    public static long getLong(String key) {
        return preferences.load(key, 0L);
    }

    public static String getString(String key) {
        return preferences.load(key, "");
    }

    public static void removeKey(String key) {
        preferences.remove(key);
    }

    public static void putInt(String key, int value) {
        preferences.save(key, value);
    }

    public static void putLong(String key, long value) {
        preferences.save(key, value);
    }

    public static void putString(String key, String value) {
        preferences.save(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.save(key, value);
    }

    public static void setBannerShown(String id) {
        putBoolean("Banner" + id, true);
    }

    public static void setChatPort(String port) {
        putString("PORT_CHAT", port);
    }

}
