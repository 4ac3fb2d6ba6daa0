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
 * Coroutine body that removes one key through saveToPreferences.
 */
public final class PreferenceRemover extends l_2 implements p_2 {
    public final PreferencesHappyDefault preferences;
    public final String $key;

    public PreferenceRemover(PreferencesHappyDefault preferences, String str, d_2 continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.$key = str;
    }

    /**
     * This only marks the key for removal on the editor. An absent key is not an error.
     */
    public static final I_2 removeKey(String key, SharedPreferences.Editor edit) {
        edit.remove(key);
        return I_2.a;
    }

    @Override
    public final d_2 L(Object value, d_2 completion) {
        return new PreferenceRemover(this.preferences, this.$key, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        K_2 coroutineScope = (K_2) scope;
        d_2 completion = (d_2) continuation;
        // Gives the same result as calling L and then O: a fresh instance bound to the given
        // completion.
        return new PreferenceRemover(this.preferences, this.$key, completion).O(I_2.a);
    }

    @Override
    public final Object O(Object $result) {
        b_2.f();
        u_2.b($result);
        String key = this.$key;
        this.preferences.saveToPreferences(edit -> removeKey(key, (SharedPreferences.Editor) edit));
        return I_2.a;
    }
}
