/*
 * Koin singleton use case that stores the current client string through
 * ConfigRepository.setCurrentClient.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import usecase.SetCurrentClient;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class SetCurrentClientDefault implements SetCurrentClient {
    private final ConfigRepository repository;

    public SetCurrentClientDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(String client, Continuation<? super Unit> $completion) {
        Object result = this.repository.setCurrentClient(client, $completion);

        // If the repository suspends, its marker is returned so the caller pauses; otherwise the
        // write already finished and Unit is returned, ignoring the repository's own result.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
