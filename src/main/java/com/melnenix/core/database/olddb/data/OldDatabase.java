package com.melnenix.core.database.olddb.data;

import legacydb.CacheDao;

import roomdb.RoomDatabase;

/**
 * Room database whose only DAO is CacheDao.
 */
public abstract class OldDatabase extends RoomDatabase {
  public abstract CacheDao getCacheDao();
}
