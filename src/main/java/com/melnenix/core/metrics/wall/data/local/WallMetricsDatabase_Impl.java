/*
 * Room-style implementation of WallMetricsDatabase over two tables, WallMetricEntity and
 * GroupTimestampEntity. createOpenHelper builds the SQLite helper around a WallMetricsOpenDelegate
 * bound to this instance, and the invalidation tracker watches both tables. Each DAO is created
 * lazily once and then reused.
 */
package com.melnenix.core.metrics.wall.data.local;

import wallmetricsdb.WallMetricsOpenDelegate;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.melnenix.core.metrics.wall.data.local.dao.GroupTimestampDao;
import com.melnenix.core.metrics.wall.data.local.dao.GroupTimestampDaoImpl;
import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDao;
import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDaoImpl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class WallMetricsDatabase_Impl extends WallMetricsDatabase {
  /**
   * Volatile so that the unlocked first read in wallMetricDao sees a fully built DAO once another
   * thread has published it.
   */
  public volatile WallMetricDaoImpl _wallMetricDao;

  public volatile GroupTimestampDaoImpl _groupTimestampDao;

  // Static accessors to protected RoomDatabase state
  public static List getCallbacks(WallMetricsDatabase_Impl impl) {
    // getCallbacks, getCallbackList and readCallbacks all return the same mCallbacks list object.
    return impl.mCallbacks;
  }

  public static void setDatabase(WallMetricsDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.mDatabase = database;
  }

  public static List getCallbackList(WallMetricsDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void initInvalidationTracker(WallMetricsDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  public static List readCallbacks(WallMetricsDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate receives this instance; the file name and sqliteOpenHelperFactory both come
    // from the DatabaseConfiguration.
    final RoomOpenHelper _openDelegate = new RoomOpenHelper(config, new WallMetricsOpenDelegate(this), "8ab9e6baef53501a3239a845f4419c65", "42d7895815411825af7cded3e5ba43de");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openDelegate).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM below run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so a failure on the second rolls back the first and
      // neither table is left half-cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WallMetricEntity`");
      _db.execSQL("DELETE FROM `GroupTimestampEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint moves the write-ahead log into the main file before VACUUM; SQLite
      // rejects VACUUM inside a transaction, so it is skipped while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WallMetricEntity","GroupTimestampEntity");
  }

  @Override
  public final Map getRequiredTypeConverters() {
    final Map _typeConvertersMap = new HashMap();
    // Empty lists record that neither DAO needs a type converter.
    _typeConvertersMap.put(WallMetricDao.class, Collections.emptyList());
    _typeConvertersMap.put(GroupTimestampDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final Set _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public final WallMetricDao wallMetricDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside synchronized stops two threads from creating separate DAOs.
    if (_wallMetricDao != null) {
      return _wallMetricDao;
    } else {
      synchronized(this) {
        if(_wallMetricDao == null) {
          _wallMetricDao = new WallMetricDaoImpl(this);
        }
        return _wallMetricDao;
      }
    }
  }

  @Override
  public final GroupTimestampDao groupTimestampDao() {
    // Same once-only creation as wallMetricDao, guarded by the same monitor.
    if (_groupTimestampDao != null) {
      return _groupTimestampDao;
    } else {
      synchronized(this) {
        if(_groupTimestampDao == null) {
          _groupTimestampDao = new GroupTimestampDaoImpl(this);
        }
        return _groupTimestampDao;
      }
    }
  }
}
