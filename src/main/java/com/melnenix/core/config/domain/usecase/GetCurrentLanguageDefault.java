/*
 * Koin singleton use case that reads the current language through
 * ConfigRepository.getCurrentLanguage.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.GetCurrentLanguage;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.coroutines.Continuation;

@Single
public final class GetCurrentLanguageDefault implements GetCurrentLanguage {
    private final ConfigRepository repository;

    public GetCurrentLanguageDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(Continuation<? super String> $completion) {
        // Returns the repository's result as is, whether the language string or the suspension
        // marker that makes the caller's coroutine pause.
        return this.repository.getCurrentLanguage($completion);
    }
}
