/*
 * Koin module that scans its package and provides, as a singleton named config-app, the DataStore
 * obtained from a property delegate on the given Context.
 */
package com.melnenix.core.config.data.local;

import androidx.datastore.core.DataStore;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

import android.content.Context;

import configlocal.ConfigDataStoreDelegates;
import configlocal.ConfigLocalDataModuleCompanion;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Module;
import org.koin.core.annotation.Named;
import org.koin.core.annotation.Single;

@Module
@ComponentScan
public final class ConfigLocalDataModule {
    public static final String CONFIG_DATASTORE = "config-app";
    public static final ConfigLocalDataModuleCompanion Companion = new ConfigLocalDataModuleCompanion();

    @Named("config-app")
    @Single
    public final DataStore provideConfigDataStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The data store is held by a property delegate bound to the context
        KProperty[] properties = ConfigDataStoreDelegates.delegatedProperties;
        // Index 0 is the delegated property's KProperty, which getValue needs alongside the
        // context receiver.
        return (DataStore) ConfigDataStoreDelegates.configDataStore.getValue(context, properties[0]);
    }
}
