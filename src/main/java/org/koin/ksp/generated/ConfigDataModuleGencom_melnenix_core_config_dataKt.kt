/*
 * Wires the config data layer into Koin. ConfigRepositoryDefault is exposed as ConfigRepository
 * and reads through SettingsStore. SettingsStore is served by ConfigLocalDataStoreDefault, which
 * is built on the "config-app" DataStore and on CryptoManager. Both of those come from other
 * modules that must be loaded with this one.
 */
@file:JvmName("ConfigDataModuleGencom_melnenix_core_config_dataKt")

package org.koin.ksp.generated

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.settings2.SettingsStore
import com.melnenix.core.common.crypto.CryptoManager
import com.melnenix.core.config.data.ConfigDataModule
import com.melnenix.core.config.data.ConfigRepositoryDefault
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault
import repository.ConfigRepository
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_melnenix_core_config_data_ConfigDataModule: Module = module {
	single<ConfigRepositoryDefault> {
		// The bind on ConfigLocalDataStoreDefault lets get<SettingsStore>() resolve to that
		// singleton, so the repository and the store share one instance.
		ConfigRepositoryDefault(get<SettingsStore>())
	} bind (ConfigRepository::class)
	single<ConfigLocalDataStoreDefault> {
		// The qualifier must match the name the DataStore was declared with, or the lookup fails.
		ConfigLocalDataStoreDefault(get<DataStore<Preferences>>(named("config-app")),get<CryptoManager>())
	} bind (SettingsStore::class)
}

public fun ConfigDataModule.getModule(): Module {
	return com_melnenix_core_config_data_ConfigDataModule
}
