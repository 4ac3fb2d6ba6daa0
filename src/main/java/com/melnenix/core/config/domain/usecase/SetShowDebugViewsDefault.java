/*
 * Koin singleton use case that stores the debug-views flag through
 * ConfigRepository.setShowDebugViews.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import usecase.SetShowDebugViews;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class SetShowDebugViewsDefault implements SetShowDebugViews {
    private final ConfigRepository repository;

    public SetShowDebugViewsDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(boolean showDebugViews, Continuation<? super Unit> $completion) {
        Object result = this.repository.setShowDebugViews(showDebugViews, $completion);

        // Example: if the repository stores the flag without suspending, this check fails and Unit
        // is returned; if it suspends, the marker is passed back untouched.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
