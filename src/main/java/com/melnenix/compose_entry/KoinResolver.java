/*
 * Zero-argument Kotlin function that asks Koin for a NavigationApi each time it runs;
 * ComposeEntryActivity wraps it in a synchronized lazy, so the lookup happens only on first
 * access.
 */
package com.melnenix.compose_entry;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import navigation.NavigationApi;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

// Resolves the NavigationApi instance from the Koin scope of the given component.
public final class KoinResolver extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 parameters;

    public KoinResolver(ComponentCallbacks componentcallbacks, Qualifier qualifier, Function0 function0) {
        // Arity zero, matching Function0.
        super(0);
        this.callbacks = componentcallbacks;
        this.qualifier = qualifier;
        this.parameters = function0;
    }

    @Override
    public final Object invoke() {
        ComponentCallbacks componentcallbacks = this.callbacks;
        // Koin keys definitions by KClass, so the Java class is converted first; the stored
        // qualifier and parameter supplier are passed on as given, here both null.
        return AndroidKoinScopeExtKt.getKoinScope(componentcallbacks).get(Reflection.getOrCreateKotlinClass(NavigationApi.class),
                this.qualifier, this.parameters);
    }
}
