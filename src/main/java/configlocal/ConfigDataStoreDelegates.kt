/*
 * Declares the store's delegate once at top level and exposes it on any Context as
 * configAppDataStore; @JvmField and @JvmName let Java code reach both by these names.
 */
@file:JvmName("ConfigDataStoreDelegates")

package configlocal

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.melnenix.core.config.data.local.ConfigLocalDataModule
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The "config-app" preferences data store, one per process.
 */
@JvmField
val configDataStore: ReadOnlyProperty<Context, DataStore<Preferences>> =
    preferencesDataStore(name = ConfigLocalDataModule.CONFIG_DATASTORE)

/**
 * Every Context goes through the same delegate, which caches the store, so all contexts share one
 * instance.
 */
val Context.configAppDataStore: DataStore<Preferences> by configDataStore

@JvmField
val delegatedProperties: Array<KProperty<*>> = arrayOf(Context::configAppDataStore)
