/*
 * Koin singleton use case that reads the current client by forwarding to
 * ConfigRepository.getCurrentClient.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.GetCurrentClient;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

@Single
public final class GetCurrentClientDefault implements GetCurrentClient {
    private final ConfigRepository repository;

    public GetCurrentClientDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(Continuation<? super String> $completion) {
        // The caller's continuation is passed on and a suspension marker comes back unchanged, so
        // the caller waits until the string is ready.
        return this.repository.getCurrentClient($completion);
    }
}
