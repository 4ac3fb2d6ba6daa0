package app.util;

import com.valtevel.brasarex.beans.BaseData;
import com.valtevel.brasarex.dto.response.ResponseTranslation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's texts by key, from the translation table the server sends (ResponseTranslation):
 * the default texts, overridden by the client's custom texts. A key with no text gives the key.
 */
public final class LocalizedStrings {
    private static final Map<String, String> texts = new HashMap<>();
    private static String language = Locale.getDefault().getLanguage();
    private static String lastUpdate = "";

    private LocalizedStrings() {
    }

    public static String get(String key) {
        String text;
        synchronized (texts) {
            text = texts.get(key);
        }
        return text != null ? text : key;
    }

    /**
     * Replaces the table with the one received; the custom texts win over the default ones.
     */
    public static void load(ResponseTranslation translation) {
        Map<String, String> table = new HashMap<>();
        for (Object o : translation.getDefaultText()) {
            BaseData data = (BaseData) o;
            table.put(data.getKey(), data.getValue());
        }
        for (Object o : translation.getCustomText()) {
            BaseData data = (BaseData) o;
            table.put(data.getKey(), data.getValue());
        }
        synchronized (texts) {
            texts.clear();
            texts.putAll(table);
        }
        lastUpdate = translation.getLastUpdate();
    }

    /** The last_update stamp of the table in use, "" before one is loaded. */
    public static String getLastUpdate() {
        return lastUpdate;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        LocalizedStrings.language = language;
    }
}
