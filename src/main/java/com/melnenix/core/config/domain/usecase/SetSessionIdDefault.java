/*
 * Koin singleton use case that stores the session id through ConfigRepository.setSessionId.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import usecase.SetSessionId;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class SetSessionIdDefault implements SetSessionId {
    private final ConfigRepository repository;

    public SetSessionIdDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(String sessionId, Continuation<? super Unit> $completion) {
        Object result = this.repository.setSessionId(sessionId, $completion);

        // The marker is returned as is so the caller's coroutine pauses; otherwise the write
        // finished already and Unit replaces the repository's result.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
