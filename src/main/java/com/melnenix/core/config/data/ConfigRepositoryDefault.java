/*
 * Koin singleton implementing ConfigRepository by handing each call, with the caller's
 * continuation, to a SettingsStore. Getters return the store's result unchanged, which is either
 * the value or the COROUTINE_SUSPENDED marker. Setters and clear return the marker when the store
 * suspends, so the caller's coroutine pauses and is later resumed by the store through that same
 * continuation; when the store finishes at once, they return Unit whatever the store produced. The
 * class keeps no state besides the store.
 */
package com.melnenix.core.config.data;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import repository.ConfigRepository;

import app.settings2.SettingsStore;

import org.koin.core.annotation.Single;

import kotlin.Unit;

import configmodel.AppConfig;
import configmodel.Decoration;

import kotlin.coroutines.Continuation;

@Single
public final class ConfigRepositoryDefault implements ConfigRepository {
    /**
     * Sole backing store; every read and write in this class goes through it.
     */
    private final SettingsStore localDataSource;

    public ConfigRepositoryDefault(SettingsStore localDataSource) {
        Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
        this.localDataSource = localDataSource;
    }

    @Override
    public Object setSessionId(String sessionId, Continuation<? super Unit> $completion) {
        // Example: a store that saves without suspending returns a completed value, the check
        // below fails and Unit.INSTANCE is returned; a store that has to suspend returns the
        // marker, which is passed up untouched.
        Object result = this.localDataSource.setSessionId(sessionId, $completion);

        // Identity comparison works because the marker is one shared object, not a value compared
        // by equals.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object getSessionId(Continuation<? super String> $completion) {
        // Reads need no Unit mapping; the store's value or its suspension marker is the answer.
        return this.localDataSource.getSessionId($completion);
    }

    @Override
    public Object setDynamicHost(String dynamicHost, Continuation<? super Unit> $completion) {
        // Same suspension check as setSessionId, applied to the host value.
        Object result = this.localDataSource.setDynamicHost(dynamicHost, $completion);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object getDynamicHost(Continuation<? super String> $completion) {
        return this.localDataSource.getDynamicHost($completion);
    }

    @Override
    public Object setCurrentClient(String client, Continuation<? super Unit> $completion) {
        Object result = this.localDataSource.setCurrentClient(client, $completion);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object getCurrentClient(Continuation<? super String> $completion) {
        return this.localDataSource.getCurrentClient($completion);
    }

    @Override
    public Object setCurrentLanguage(String currentLanguage, Continuation<? super Unit> $completion) {
        Object result = this.localDataSource.setCurrentLanguage(currentLanguage, $completion);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object getCurrentLanguage(Continuation<? super String> $completion) {
        return this.localDataSource.getCurrentLanguage($completion);
    }

    @Override
    public Object setCurrentUser(String currentUser, Continuation<? super Unit> $completion) {
        Object result = this.localDataSource.setCurrentUser(currentUser, $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object getCurrentUser(Continuation<? super String> $completion) {
        return this.localDataSource.getCurrentUser($completion);
    }

    @Override
    public Object setCurrentVersion(String currentVersion, Continuation<? super Unit> $completion) {
        Object result = this.localDataSource.setCurrentVersion(currentVersion, $completion);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object getCurrentVersion(Continuation<? super String> $completion) {
        return this.localDataSource.getCurrentVersion($completion);
    }

    @Override
    public Object setConfigApp(AppConfig appConfig, Continuation<? super Unit> $completion) {
        // SetConfigAppDefault maps AppConfigModel to this AppConfig before calling here.
        Object result = this.localDataSource.setConfigApp(appConfig, $completion);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object setDecoration(Decoration decoration, Continuation<? super Unit> $completion) {
        // SetDecorationDefault maps DecorationModel to this Decoration before calling here.
        Object result = this.localDataSource.setDecoration(decoration, $completion);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    /**
     * Wipes the store through the same suspend-aware pattern as the setters; what gets removed is
     * decided by SettingsStore.
     */
    public Object clear(Continuation<? super Unit> $completion) {
        Object result = this.localDataSource.clear($completion);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object setShowDebugViews(boolean showDebugViews, Continuation<? super Unit> $completion) {
        // The flag passes as a primitive boolean; only the result travels through the generic
        // continuation.
        Object result = this.localDataSource.setShowDebugViews(showDebugViews, $completion);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }


    @Override
    public Object getShowDebugViews(Continuation<? super Boolean> $completion) {
        // The Boolean reaches the caller boxed, through the continuation, not as a primitive
        // return.
        return this.localDataSource.getShowDebugViews($completion);
    }

    @Override
    public Object getVisualizationsCounter(Continuation<? super Integer> $completion) {
        // This class exposes only a read for the counter; no method here writes it.
        return this.localDataSource.getVisualizationsCounter($completion);
    }

    @Override
    public Object setYdevModeStatus(boolean ydevModeStatus, Continuation<? super Unit> $completion) {
        // Same pattern as setShowDebugViews, applied to the ydev mode flag.
        Object result = this.localDataSource.setYdevModeStatus(ydevModeStatus, $completion);

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        } else {
            return Unit.INSTANCE;
        }
    }

    @Override
    public Object getYdevModeStatus(Continuation<? super Boolean> $completion) {
        // Reads back the flag stored by setYdevModeStatus.
        return this.localDataSource.getYdevModeStatus($completion);
    }
}
