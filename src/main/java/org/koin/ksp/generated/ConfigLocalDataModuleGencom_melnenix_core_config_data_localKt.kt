package org.koin.ksp.generated

import datastore.ConfigDataStore
import android.content.Context
import com.melnenix.core.config.data.local.ConfigLocalDataModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_melnenix_core_config_data_local_ConfigLocalDataModule: Module = module {
	val moduleInstance = ConfigLocalDataModule()
	// Registered under the "config-app" name and also bound to ConfigDataStore, so unqualified
	// lookups of the type resolve to this instance.
	single<ConfigDataStore>(named("config-app")) {
		moduleInstance.provideConfigDataStore(get<Context>())
	} bind (ConfigDataStore::class)
}

public fun ConfigLocalDataModule.getModule(): Module {
	return com_melnenix_core_config_data_local_ConfigLocalDataModule
}
