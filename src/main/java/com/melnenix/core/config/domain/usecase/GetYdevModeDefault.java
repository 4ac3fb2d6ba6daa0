/*
 * Koin singleton use case that reads the ydev mode flag through
 * ConfigRepository.getYdevModeStatus.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.GetYdevMode;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

@Single
public final class GetYdevModeDefault implements GetYdevMode {
    private final ConfigRepository repository;

    public GetYdevModeDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(Continuation<? super Boolean> $completion) {
        // The Boolean or the suspension marker is returned unchanged; no default is applied here.
        return this.repository.getYdevModeStatus($completion);
    }
}
