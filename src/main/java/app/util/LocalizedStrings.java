package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtevel.brasarex.beans.BaseData;
import com.valtevel.brasarex.beans.Company;
import com.valtevel.brasarex.beans.Language;
import com.valtevel.brasarex.dto.response.ResponseTranslation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import session.CacheKeys;
import session.SessionManager;

/**
 * The app's texts by key, from the translation table the server sends (ResponseTranslation):
 * the default texts, overridden by the client's custom texts. A key with no text gives the key.
 * The last table received is kept in the session cache, so a start without network has texts.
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

    public static String getString(String key) {
        return get(key);
    }

    public static String getText(String key) {
        return get(key);
    }

    /** Uses the table received and keeps it in the session cache. */
    public static void load(Context context, ResponseTranslation translation) {
        load(translation);
        SessionManager.getInstance(context).putString(CacheKeys.translationsKey(), new Gson().toJson(translation));
    }

    /** Uses the table kept in the session cache, if there is one. */
    public static void restore(Context context) {
        String json = SessionManager.getInstance(context).getString(CacheKeys.translationsKey());
        if (!TextUtils.isEmpty(json)) {
            load(new Gson().fromJson(json, ResponseTranslation.class));
        }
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

    public static String getAvailableLanguages() {
        return language;
    }

    public static String getCurrentLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        LocalizedStrings.language = language;
    }

    /**
     * The company's language closest to the wanted one: the same code, else the same language
     * before a region suffix ("es" for "es-ES"), else the company's default language.
     */
    public static String resolveLanguage(String wanted, Company company) {
        String base = wanted == null ? "" : wanted.split("[-_]")[0];
        for (Language language : company.getLanguages()) {
            if (TextUtils.equals(language.getKey(), wanted)) {
                return language.getKey();
            }
        }
        for (Language language : company.getLanguages()) {
            if (language.getKey() != null && language.getKey().split("[-_]")[0].equals(base)) {
                return language.getKey();
            }
        }
        return company.getDefaultLanguage();
    }
}
