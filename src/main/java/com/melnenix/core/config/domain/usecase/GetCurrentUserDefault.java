/*
 * Koin singleton use case that reads the current user through ConfigRepository.getCurrentUser.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.GetCurrentUser;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

@Single
public final class GetCurrentUserDefault implements GetCurrentUser {
    private final ConfigRepository repository;

    public GetCurrentUserDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(Continuation<? super String> $completion) {
        // No mapping or caching happens here; each call reaches the repository, and a suspension
        // marker is passed straight back.
        return this.repository.getCurrentUser($completion);
    }
}
