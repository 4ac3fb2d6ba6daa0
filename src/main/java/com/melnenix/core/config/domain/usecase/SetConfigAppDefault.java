/*
 * Koin singleton use case that converts an AppConfigModel with AppConfigMapper and writes the
 * result through ConfigRepository.setConfigApp.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import usecase.SetConfigApp;

import repository.ConfigRepository;

import model.AppConfigModel;

import mapper.AppConfigMapper;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class SetConfigAppDefault implements SetConfigApp {
    private final ConfigRepository repository;

    public SetConfigAppDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(AppConfigModel config, Continuation<? super Unit> $completion) {
        // Mapping runs before the call, so the repository only ever receives the data-layer
        // AppConfig.
        Object result = this.repository.setConfigApp(AppConfigMapper.map(config), $completion);

        // A suspension marker is returned as is so the caller pauses; any immediate result becomes
        // Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
