/*
 * A coroutine body that stores one value under one key through the preference holder's editor
 * callback and returns Unit. invoke copies the holder, value and key into a fresh instance bound
 * to the continuation and runs invokeSuspend at once, which does not suspend.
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

public final class PreferenceWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesHappyDefault preferences;
    public final Object value;
    public final String key;

    public PreferenceWriter(PreferencesHappyDefault preferences, Object value, String key, Continuation continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.value = value;
        this.key = key;
    }

    /**
     * The put method follows the value's runtime type: "on" calls putString, true calls
     * putBoolean, 7 calls putInt and 7L calls putLong. A null value or any other type, such as
     * Float or Double, throws IllegalArgumentException from inside the editor callback.
     */
    public static final Unit writeValue(Object value, String key, SharedPreferences.Editor edit) {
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
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PreferenceWriter(this.preferences, this.value, this.key, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PreferenceWriter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failure the coroutine was resumed with before anything is written.
        ResultKt.throwOnFailure(result);
        Object value = this.value;
        String key = this.key;
        this.preferences.saveToPreferences(edit -> writeValue(value, key, edit));
        return Unit.INSTANCE;
    }
}
