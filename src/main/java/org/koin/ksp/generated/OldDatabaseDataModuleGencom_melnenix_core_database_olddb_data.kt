/*
 * Wires the old Room database layer into Koin: Context gives OldDatabase, which gives CacheDao,
 * which feeds OldDbSourceRoom, exposed as OldDbSource. Separately, KeyGenerator is built from
 * PreferencesDataStore and feeds DbCryptoManager. DbHappyDefault combines the source, the crypto
 * manager and the current-user use cases, and is exposed as DbDataStore. Every definition is a
 * single, built on its first lookup, so declaration order here does not matter. Context,
 * PreferencesDataStore, OldDbSource's users and the use cases must resolve from loaded modules.
 */
package org.koin.ksp.generated

import android.content.Context
import app.db.cache.CacheDao
import com.melnenix.core.database.olddb.data.DbHappyDefault
import com.melnenix.core.database.olddb.data.OldDatabase
import com.melnenix.core.database.olddb.data.OldDatabaseDataModule
import com.melnenix.core.database.olddb.data.OldDbSourceRoom
import com.melnenix.core.database.olddb.data.cryptography.KeyGenerator
import com.melnenix.core.database.olddb.domain.GetCurrentUser
import com.melnenix.core.database.olddb.domain.SetCurrentUser
import crypto.DbCryptoManager
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import preferences.PreferencesDataStore
import source.OldDbSource
import storage.DbDataStore

/**
 * Returns the same shared Module on every access, so calling it twice adds no duplicate
 * definitions.
 */
public val OldDatabaseDataModule.module: Module get() = com_melnenix_core_database_olddb_data_OldDatabaseDataModule

/**
 * Each bind also registers the single under a second type, so a lookup of DbDataStore or
 * OldDbSource returns the same instance as a lookup of its concrete class. KeyGenerator has no
 * bind and resolves only as KeyGenerator.
 */
public val com_melnenix_core_database_olddb_data_OldDatabaseDataModule: Module = module {
    // One OldDatabaseDataModule is created when this Module is built, and all provide* lambdas
    // share it.
    val moduleInstance = OldDatabaseDataModule()
    /**
     * Declaration provideOldDatabase
     */
    single<OldDatabase> { moduleInstance.provideOldDatabase(get<Context>()) } bind OldDatabase::class
    /**
     * Declaration provideCacheDao
     */
    single<CacheDao> { moduleInstance.provideCacheDao(get<OldDatabase>()) } bind CacheDao::class
    /**
     * Declaration provideDbCryptoManager
     */
    single<DbCryptoManager> { moduleInstance.provideDbCryptoManager(get<KeyGenerator>()) } bind DbCryptoManager::class
    /**
     * Declaration DbHappyDefault
     */
    single<DbHappyDefault> { DbHappyDefault(get<OldDbSource>(), get<DbCryptoManager>(), get<GetCurrentUser>(), get<SetCurrentUser>()) } bind DbDataStore::class
    /**
     * Declaration OldDbSourceRoom
     */
    single<OldDbSourceRoom> { OldDbSourceRoom(get<CacheDao>()) } bind OldDbSource::class
    /**
     * Declaration KeyGenerator
     */
    single<KeyGenerator> { KeyGenerator(get<PreferencesDataStore>()) }
}
