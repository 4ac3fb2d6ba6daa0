/*
 * Koin singleton use case that converts a DecorationModel with DecorationMapper and writes the
 * result through ConfigRepository.setDecoration.
 */
package com.melnenix.core.config.domain.usecase;

import kotlin.jvm.internal.Intrinsics;

import usecase.SetDecoration;

import model.DecorationModel;

import mapper.DecorationMapper;

import repository.ConfigRepository;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

@Single
public final class SetDecorationDefault implements SetDecoration {
    private final ConfigRepository repository;

    public SetDecorationDefault(ConfigRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    public Object invoke(DecorationModel decoration, Continuation<? super Unit> $completion) {
        // Mapping runs before the call, so the repository only ever receives the data-layer
        // Decoration.
        Object result = this.repository.setDecoration(DecorationMapper.map(decoration), $completion);

        // A suspension marker goes back unchanged so the caller pauses; an immediate result is
        // replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }
}
