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
 * Coroutine body that writes one key, with the storage type fixed by the value.
 */
public final class PreferenceWriter extends l_2 implements p_2 {
    public final PreferencesHappyDefault preferences;
    public final Object $value;
    public final String $key;

    public PreferenceWriter(PreferencesHappyDefault preferences, Object obj, String str, d_2 continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.$value = obj;
        this.$key = str;
    }

    /**
     * Only String, Boolean, Integer and Long are accepted. A null, Float, Double or Short value
     * throws IllegalArgumentException, because instanceof matches the exact boxed type, so a Short
     * 5 is not an Integer.
     */
    public static final I_2 writeValue(Object value, String key, SharedPreferences.Editor edit) {
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Number) value).longValue());
        } else {
            throw new IllegalArgumentException("Unsupported preference type");
        }
        return I_2.a;
    }

    @Override
    public final d_2 L(Object value, d_2 completion) {
        return new PreferenceWriter(this.preferences, this.$value, this.$key, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PreferenceWriter) L((K_2) scope, (d_2) continuation)).O(I_2.a);
    }

    @Override
    public final Object O(Object $result) {
        b_2.f();
        u_2.b($result);
        Object value = this.$value;
        String key = this.$key;
        this.preferences.saveToPreferences(edit -> writeValue(value, key, (SharedPreferences.Editor) edit));
        return I_2.a;
    }
}
