/*
 * Builds preferences storage for Koin: MasterKey from Context, then SharedPreferences from Context
 * and MasterKey. PreferencesHappyDefault is built from those preferences and the "ioDispatcher"
 * dispatcher, and is exposed as PreferencesDataStore. All three are singles.
 */
package org.koin.ksp.generated

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.MasterKey
import com.melnenix.core.database.preferences.data.PreferencesDataModule
import com.melnenix.core.database.preferences.data.PreferencesHappyDefault
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import preferences.PreferencesDataStore

public val PreferencesDataModule.module: Module get() = com_melnenix_core_database_preferences_data_PreferencesDataModule

/**
 * The "commonSharedPreferences" qualifier must match exactly between definition and lookup, or
 * resolution fails. A CoroutineDispatcher named "ioDispatcher" and Context must come from another
 * module.
 */
public val com_melnenix_core_database_preferences_data_PreferencesDataModule: Module = module {
    // A single PreferencesDataModule instance serves both provide* lambdas.
    val moduleInstance = PreferencesDataModule()
    /**
     * Declaration provideSharedPreferences
     */
    single<SharedPreferences>(named("commonSharedPreferences")) { moduleInstance.provideSharedPreferences(get<Context>(), get<MasterKey>()) } bind SharedPreferences::class
    /**
     * Declaration provideMasterKey
     */
    single<MasterKey> { moduleInstance.provideMasterKey(get<Context>()) } bind MasterKey::class
    /**
     * Declaration PreferencesHappyDefault
     */
    single<PreferencesHappyDefault> { PreferencesHappyDefault(get<SharedPreferences>(named("commonSharedPreferences")), get<CoroutineDispatcher>(named("ioDispatcher"))) } bind PreferencesDataStore::class
}
