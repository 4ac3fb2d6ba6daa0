/*
 * Koin singleton use case that stores the current language through
 * ConfigRepository.setCurrentLanguage.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import usecase.SetCurrentLanguage;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class SetCurrentLanguageDefault implements SetCurrentLanguage {
    private final ConfigRepository repository;

    public SetCurrentLanguageDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(String language, Continuation<? super Unit> $completion) {
        Object result = this.repository.setCurrentLanguage(language, $completion);

        // Example: a repository that writes at once returns a finished value, this test fails and
        // Unit is returned; one that must suspend returns the marker, which goes back unchanged.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
