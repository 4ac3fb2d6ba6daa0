package app.preferences;

import Ah.b_2;

import Bh.l_2;

import Jh.p_2;

import Vh.K_2;

import android.content.SharedPreferences;

import com.melnenix.core.database.preferences.data.PreferencesHappyDefault;

import uh.I_2;
import uh.u_2;

import zh.d_2;

/**
 * Coroutine body that reads one key and falls back to the default when the load returns null.
 */
public final class PreferenceReader extends l_2 implements p_2 {
    public final PreferencesHappyDefault preferences;
    public final Object $defaultValue;
    public final String $key;

    public PreferenceReader(PreferencesHappyDefault preferences, Object obj, String str, d_2 continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.$defaultValue = obj;
        this.$key = str;
    }

    /**
     * The default's runtime type picks the getter. A null, Float or Set default throws
     * IllegalArgumentException. SharedPreferences throws ClassCastException if the key holds a
     * different type.
     */
    public static final Object readValue(Object defaultValue, String key, SharedPreferences prefs) {
        Object value;
        if (defaultValue instanceof String) {
            value = prefs.getString(key, (String) defaultValue);
            if (value == null) {
                value = null;
            }
        } else if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, ((Number) defaultValue).intValue());
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, ((Number) defaultValue).longValue());
        } else {
            throw new IllegalArgumentException("Unsupported preference type");
        }
        return value;
    }

    /**
     * Each run gets a fresh instance carrying the same captured key and default.
     */
    @Override
    public final d_2 L(Object value, d_2 completion) {
        return new PreferenceReader(this.preferences, this.$defaultValue, this.$key, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PreferenceReader) L((K_2) scope, (d_2) continuation)).O(I_2.a);
    }

    @Override
    public final Object O(Object it) {
        b_2.f();
        u_2.b(it);
        Object defaultValue = this.$defaultValue;
        String key = this.$key;
        Object loadFromPreferences = this.preferences.loadFromPreferences(prefs -> readValue(defaultValue, key, (SharedPreferences) prefs));
        // A null load result becomes the default value.
        return loadFromPreferences != null ? loadFromPreferences : this.$defaultValue;
    }
}
