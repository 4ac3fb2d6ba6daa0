/*
 * A coroutine body that reads one preference and returns it, or returns the default when the store
 * hands back null. The caller supplies the preference holder, the default and the key. invoke
 * copies them into a fresh instance bound to the given continuation and runs invokeSuspend at
 * once, which does not suspend. readValue picks the getter from the default's runtime type, so the
 * default also fixes which stored type is read.
 */
package app.preferences;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.content.SharedPreferences;

import com.melnenix.core.database.preferences.data.PreferencesHappyDefault;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

public final class PreferenceReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesHappyDefault preferences;
    public final Object defaultValue;
    public final String key;

    public PreferenceReader(PreferencesHappyDefault preferences, Object defaultValue, String key, Continuation continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.defaultValue = defaultValue;
        this.key = key;
    }

    /**
     * Handles String, Boolean, Integer and Long defaults; a null default or any other type, such
     * as Float, throws IllegalArgumentException. For example, a default of 0 (Integer) calls
     * getInt, while 0L calls getLong for the same key.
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

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PreferenceReader(this.preferences, this.defaultValue, this.key, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PreferenceReader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failure the coroutine was resumed with before any read happens.
        ResultKt.throwOnFailure(result);
        Object defaultValue = this.defaultValue;
        String key = this.key;
        Object loadFromPreferences = this.preferences.loadFromPreferences(prefs -> readValue(defaultValue, key, prefs));
        return loadFromPreferences != null ? loadFromPreferences : this.defaultValue;
    }
}
