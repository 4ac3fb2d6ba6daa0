/*
 * A coroutine body that deletes one key through the preference holder's editor callback and
 * returns Unit. invoke builds a fresh instance bound to the continuation and runs invokeSuspend
 * directly, which completes without suspending.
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

public final class PreferenceRemover extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesHappyDefault preferences;
    public final String key;

    public PreferenceRemover(PreferencesHappyDefault preferences, String key, Continuation continuation) {
        super(2, continuation);
        this.preferences = preferences;
        this.key = key;
    }

    /**
     * Only records the removal on the editor; writing it out is left to saveToPreferences. It
     * returns Unit to fit the callback's Kotlin function type.
     */
    public static final Unit removeKey(String key, SharedPreferences.Editor edit) {
        edit.remove(key);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PreferenceRemover(this.preferences, this.key, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation completion = (Continuation) continuation;
        // Gives the same result as calling create and then invokeSuspend: a fresh instance bound to the given
        // completion.
        return new PreferenceRemover(this.preferences, this.key, completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failure the coroutine was resumed with, before the editor is touched.
        ResultKt.throwOnFailure(result);
        String key = this.key;
        this.preferences.saveToPreferences(edit -> removeKey(key, edit));
        return Unit.INSTANCE;
    }
}
