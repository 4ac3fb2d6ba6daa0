/*
 * Four names for one lookup: each method returns LocalizedStrings.get(key) unchanged, so any of
 * them can replace another without changing the result.
 */
package com.valtevel.brasarex.utils;

import app.util.LocalizedStrings;

/**
 * The texts of the older screens: each is the translation of its key (the server's table; the key
 * when it has none).
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String getText(String key) {
        return LocalizedStrings.get(key);
    }

    public static String getString(String key) {
        return LocalizedStrings.get(key);
    }

    public static String normalize(String key) {
        return LocalizedStrings.get(key);
    }

    public static String resolve(String key) {
        return LocalizedStrings.get(key);
    }
}
