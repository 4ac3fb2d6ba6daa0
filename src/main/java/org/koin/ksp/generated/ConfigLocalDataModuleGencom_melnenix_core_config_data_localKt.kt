/*
 * Registers the preferences DataStore under the "config-app" qualifier. It is created by
 * ConfigLocalDataModule from the Koin Context, so ConfigLocalDataStoreDefault can fetch it by that
 * name.
 */
@file:JvmName("ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt")

package org.koin.ksp.generated

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import android.content.Context
import com.melnenix.core.config.data.local.ConfigLocalDataModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_melnenix_core_config_data_local_ConfigLocalDataModule: Module = module {
	val moduleInstance = ConfigLocalDataModule()
	// As a single it is created once per container, and the bind adds a lookup by the raw
	// DataStore type.
	single<DataStore<Preferences>>(named("config-app")) {
		moduleInstance.provideConfigDataStore(get<Context>()) as DataStore<Preferences>
	} bind (DataStore::class)
}

public fun ConfigLocalDataModule.getModule(): Module {
	return com_melnenix_core_config_data_local_ConfigLocalDataModule
}
