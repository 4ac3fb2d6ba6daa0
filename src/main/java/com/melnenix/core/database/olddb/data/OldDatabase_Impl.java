/*
 * Room implementation of OldDatabase. It builds the SQLite open helper around an open delegate,
 * registers one automatic migration, tracks changes to the `cache` table, empties it on request,
 * and lazily creates the CacheDao. The static helpers let the open delegate reach protected
 * RoomDatabase state. All three callback getters return the same mCallbacks list.
 */
package com.melnenix.core.database.olddb.data;

import app.db.cache.CacheDao;
import app.db.cache.CacheDao_Impl;
import app.db.cache.Migration1To2;

import opendelegate.OldDatabaseOpenDelegate;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class OldDatabase_Impl extends OldDatabase {
  /**
   * Volatile so a thread that sees a non-null reference in getCacheDao also sees a fully
   * constructed DAO.
   */
  public volatile CacheDao_Impl _cacheDao;

  // Accessors used by the open helper delegate
  public static List getDropCallbacks(OldDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void setDatabase(OldDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
  }

  public static List getCreateCallbacks(OldDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void initInvalidationTracker(OldDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  public static List getOpenCallbacks(OldDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public final List getAutoMigrations(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList<>();
    // Room applies this automatically when the file on disk is at version 1.
    _autoMigrations.add(new Migration1To2());
    return _autoMigrations;
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The two hash strings let the open helper compare the stored schema with the expected one
    // when it opens the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OldDatabaseOpenDelegate(this),
      "1ba113463d1df4296344d015f79999c6", "7d14a4d1d9029ecf608ceb5fbf02dda1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete blocks on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so the rows are either all removed or left as they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public final androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the "cache" table is observed, and there are no shadow tables or views.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache");
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CacheDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final CacheDao getCacheDao() {
    // The fast path reads without locking once the DAO exists.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        // The second check inside the lock keeps two racing threads from each creating a DAO.
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }
}
