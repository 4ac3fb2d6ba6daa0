/*
 * Koin singleton use case that reads the current version through
 * ConfigRepository.getCurrentVersion.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.GetCurrentVersion;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

@Single
public final class GetCurrentVersionDefault implements GetCurrentVersion {
    private final ConfigRepository repository;

    public GetCurrentVersionDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(Continuation<? super String> $completion) {
        // The result is either the version string or the suspension marker; both go back to the
        // caller unchanged through this return.
        return this.repository.getCurrentVersion($completion);
    }
}
