/*
 * Koin singleton use case that reads the dynamic host by forwarding to
 * ConfigRepository.getDynamicHost.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.GetDynamicHost;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

@Single
public final class GetDynamicDynamicHostDefault implements GetDynamicHost {
    private final ConfigRepository repository;

    public GetDynamicDynamicHostDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(Continuation<? super String> $completion) {
        // Shares the caller's continuation with the repository, so a suspension there resumes the
        // caller directly with the host string.
        return this.repository.getDynamicHost($completion);
    }
}
