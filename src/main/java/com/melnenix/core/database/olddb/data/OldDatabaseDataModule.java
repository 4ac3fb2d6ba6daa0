/*
 * Koin module that opens the Room-backed old database file and exposes its CacheDao. It also
 * provides a DbCryptoManager built from a KeyGenerator. Because each provider is a singleton,
 * every consumer's DAO comes from the same database instance.
 */
package com.melnenix.core.database.olddb.data;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.db.cache.CacheDao;
import app.db.cache.CacheMigrations;
import legacydb.DefaultDbCryptoManager;
import legacydb.OldDatabaseDataModuleCompanion;

import com.melnenix.core.database.olddb.data.cryptography.KeyGenerator;

import androidx.room.Room;

import org.koin.core.annotation.ComponentScan;
import org.koin.core.annotation.Single;

import crypto.DbCryptoManager;

@org.koin.core.annotation.Module
@ComponentScan
public final class OldDatabaseDataModule {
  private static final String OLD_DATABASE_NAME = "wow.sqlite";
  public static final OldDatabaseDataModuleCompanion Companion = new OldDatabaseDataModuleCompanion();

  @Single
  public final OldDatabase provideOldDatabase(
      Context context) {

    return Room
        .databaseBuilder(
            context,
            OldDatabase.class,
            OLD_DATABASE_NAME
        )
        .addMigrations(CacheMigrations.MIGRATION_2_3)
        .build();
  }

  @Single
  public final DbCryptoManager provideDbCryptoManager(KeyGenerator keyGenerator){
    // Exposed through the DbCryptoManager interface, so consumers do not depend on
    // DefaultDbCryptoManager.
    return new DefaultDbCryptoManager(keyGenerator);

  }
  @Single
  public final CacheDao provideCacheDao(OldDatabase database) {
    Intrinsics.checkNotNullParameter(database, "database");
    return database.getCacheDao();
  }

}
