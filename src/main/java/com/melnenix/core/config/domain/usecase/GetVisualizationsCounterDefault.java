/*
 * Koin singleton use case that reads the visualizations counter through
 * ConfigRepository.getVisualizationsCounter.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.GetVisualizationsCounter;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

@Single
public final class GetVisualizationsCounterDefault implements GetVisualizationsCounter {
    private final ConfigRepository repository;

    public GetVisualizationsCounterDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(Continuation<? super Integer> $completion) {
        // The count reaches the caller boxed as an Integer, or the suspension marker comes back
        // first and the caller resumes later.
        return this.repository.getVisualizationsCounter($completion);
    }
}
