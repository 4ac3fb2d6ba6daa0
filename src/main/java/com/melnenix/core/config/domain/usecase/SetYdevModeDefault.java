/*
 * Koin singleton use case that stores the ydev mode flag through
 * ConfigRepository.setYdevModeStatus.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import usecase.SetYdevMode;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class SetYdevModeDefault implements SetYdevMode {
    private final ConfigRepository repository;

    public SetYdevModeDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(boolean ydevModeStatus, Continuation<? super Unit> $completion) {
        Object result = this.repository.setYdevModeStatus(ydevModeStatus, $completion);

        // Returning the marker on suspension lets the caller resume when the repository finishes;
        // an immediate result is swapped for Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
