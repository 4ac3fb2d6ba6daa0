/*
 * Room-style implementation of ObbetorDatabase over five log tables: application, device, network,
 * service and manual. createOpenHelper builds the SQLite helper around an ObbetorOpenDelegate
 * bound to this instance, and clearAllTables empties every table in one transaction. The
 * invalidation tracker watches all five tables. Each DAO accessor creates its DAO on first use and
 * returns that same instance afterwards.
 */
package com.melnenix.obbetor.data.local;

import obbetor.migration.ObbetorOpenDelegate;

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

import deeplogstorage.ApplicationLogDao;
import deeplogstorage.ApplicationLogDaoImpl;
import jg.DeviceLogDao;
import jg.DeviceLogDaoImpl;
import jg.ManualLogDao;
import jg.ManualLogDaoImpl;
import jg.NetworkLogDao;
import jg.NetworkLogDaoImpl;
import deeplogstorage.ServiceLogDao;
import deeplogstorage.ServiceLogDaoImpl;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ObbetorDatabase_Impl extends ObbetorDatabase {
  /**
   * All five DAO fields are volatile, so a DAO published under the lock is fully visible to the
   * unlocked first read in its accessor.
   */
  public volatile ApplicationLogDaoImpl _applicationLogDao;

  public volatile DeviceLogDaoImpl _deviceLogDao;

  public volatile NetworkLogDaoImpl _networkLogDao;

  public volatile ServiceLogDaoImpl _serviceLogDao;

  public volatile ManualLogDaoImpl _manualLogDao;

  // Static accessors to protected RoomDatabase state
  public static List getCallbacks(ObbetorDatabase_Impl impl) {
    // getCallbacks, getCallbackList and readCallbacks return the same mCallbacks list object.
    return impl.mCallbacks;
  }

  public static void setDatabase(ObbetorDatabase_Impl impl, SupportSQLiteDatabase database) {
    // Writes the protected mDatabase field directly with no check, so the caller decides when it
    // is set.
    impl.mDatabase = database;
  }

  public static List getCallbackList(ObbetorDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void initInvalidationTracker(ObbetorDatabase_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  public static List readCallbacks(ObbetorDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate receives this instance; the helper itself comes from the factory held in the
    // DatabaseConfiguration.
    final RoomOpenHelper _openDelegate = new RoomOpenHelper(config, new ObbetorOpenDelegate(this), "b8216cef608f3ef6f94835796673d493", "bc4ff250ad111a0d3fc674f39712e7a9");
    // The file name comes from the builder configuration, which here is "obbetor.db".
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openDelegate).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs run in one transaction; if any of them fails, endTransaction rolls back
      // every earlier delete, so the tables are cleared together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ApplicationLogEntity`");
      _db.execSQL("DELETE FROM `DeviceLogEntity`");
      _db.execSQL("DELETE FROM `NetworkLogEntity`");
      _db.execSQL("DELETE FROM `ServiceLogEntity`");
      _db.execSQL("DELETE FROM `ManualLogEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint folds the write-ahead log into the main file, and VACUUM then shrinks
      // it; SQLite rejects VACUUM inside a transaction, so it is skipped when an outer transaction
      // is still open.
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
    // Lists the same five tables the DELETEs above clear; there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ApplicationLogEntity","DeviceLogEntity","NetworkLogEntity","ServiceLogEntity","ManualLogEntity");
  }

  @Override
  public final Map getRequiredTypeConverters() {
    // One empty list per DAO records that none of them needs a type converter.
    final Map _typeConvertersMap = new HashMap();
    _typeConvertersMap.put(ApplicationLogDao.class, Collections.emptyList());
    _typeConvertersMap.put(DeviceLogDao.class, Collections.emptyList());
    _typeConvertersMap.put(NetworkLogDao.class, Collections.emptyList());
    _typeConvertersMap.put(ServiceLogDao.class, Collections.emptyList());
    _typeConvertersMap.put(ManualLogDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    // Both auto-migration methods return new empty collections on every call.
    final Set _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public final ApplicationLogDao applicationLogDao() {
    // Double-checked locking: the first test avoids the lock after creation, and the second, under
    // the monitor, keeps two racing threads from building two DAOs.
    if (_applicationLogDao != null) {
      return _applicationLogDao;
    } else {
      synchronized(this) {
        if(_applicationLogDao == null) {
          _applicationLogDao = new ApplicationLogDaoImpl(this);
        }
        return _applicationLogDao;
      }
    }
  }

  @Override
  public final DeviceLogDao deviceLogDao() {
    // Same once-only creation as applicationLogDao; all five accessors lock on this database, so
    // they contend only while a DAO is first being created.
    if (_deviceLogDao != null) {
      return _deviceLogDao;
    } else {
      synchronized(this) {
        if(_deviceLogDao == null) {
          _deviceLogDao = new DeviceLogDaoImpl(this);
        }
        return _deviceLogDao;
      }
    }
  }

  @Override
  public final NetworkLogDao networkLogDao() {
    if (_networkLogDao != null) {
      return _networkLogDao;
    } else {
      synchronized(this) {
        if(_networkLogDao == null) {
          _networkLogDao = new NetworkLogDaoImpl(this);
        }
        return _networkLogDao;
      }
    }
  }

  @Override
  public final ServiceLogDao serviceLogDao() {
    if (_serviceLogDao != null) {
      return _serviceLogDao;
    } else {
      synchronized(this) {
        if(_serviceLogDao == null) {
          _serviceLogDao = new ServiceLogDaoImpl(this);
        }
        return _serviceLogDao;
      }
    }
  }

  @Override
  public final ManualLogDao manualLogDao() {
    if (_manualLogDao != null) {
      return _manualLogDao;
    } else {
      synchronized(this) {
        if(_manualLogDao == null) {
          _manualLogDao = new ManualLogDaoImpl(this);
        }
        return _manualLogDao;
      }
    }
  }
}
