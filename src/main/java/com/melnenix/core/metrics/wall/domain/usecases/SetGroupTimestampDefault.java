/*
 * Compiled form of a suspending use case that stores a timestamp for a user id through
 * WallMetricsRepository. invoke forwards the continuation; if the repository suspends, it returns
 * the COROUTINE_SUSPENDED marker so the caller suspends too, and otherwise it returns Unit.
 */
package com.melnenix.core.metrics.wall.domain.usecases;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import com.melnenix.core.metrics.wall.domain.WallMetricsRepository;

import kotlin.jvm.internal.Intrinsics;

import com.melnenix.core.metrics.wall.domain.usecases.SetGroupTimestamp;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Single
public final class SetGroupTimestampDefault implements SetGroupTimestamp {
    private final WallMetricsRepository repository;

    public SetGroupTimestampDefault(WallMetricsRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object invoke(int userId, long timestamp, Continuation<? super Unit> $completion) {
        Object setGroupTimestamp = this.repository.setGroupTimestamp(userId, timestamp, $completion);
        // Once suspended, the later resumption goes straight to the caller's continuation, so this
        // method is not re-entered for that call.
        if (setGroupTimestamp == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return setGroupTimestamp;
        }
        return Unit.INSTANCE;
    }
}
