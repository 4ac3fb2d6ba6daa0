/*
 * Koin singleton use case that reads the debug-views flag through
 * ConfigRepository.getShowDebugViews.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.GetShowDebugViews;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

@Single
public final class GetShowDebugViewsDefault implements GetShowDebugViews {
    private final ConfigRepository repository;

    public GetShowDebugViewsDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(Continuation<? super Boolean> $completion) {
        // The flag returns boxed as a Boolean, or as the suspension marker when the repository has
        // to suspend first.
        return this.repository.getShowDebugViews($completion);
    }
}
