/*
 * Koin singleton use case that reads the session id by forwarding to
 * ConfigRepository.getSessionId.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.GetSessionId;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

@Single
public final class GetSessionIdDefault implements GetSessionId {
    private final ConfigRepository repository;

    public GetSessionIdDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(Continuation<? super String> $completion) {
        // Each call reaches the repository again; the string or the suspension marker is handed
        // back unchanged.
        return this.repository.getSessionId($completion);
    }
}
