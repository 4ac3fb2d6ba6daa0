/*
 * Koin singleton use case that stores the current version through
 * ConfigRepository.setCurrentVersion.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import usecase.SetCurrentVersion;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class SetCurrentVersionDefault implements SetCurrentVersion {
    private final ConfigRepository repository;

    public SetCurrentVersionDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(String currentVersion, Continuation<? super Unit> $completion) {
        Object result = this.repository.setCurrentVersion(currentVersion, $completion);

        // Suspension is forwarded by returning the marker itself; when the repository finished
        // without suspending, Unit is returned instead of its result.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
