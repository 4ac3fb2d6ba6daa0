/*
 * Room database whose only declared accessor returns the CacheDao.
 */
package com.melnenix.core.database.olddb.data;

import app.db.cache.CacheDao;

import androidx.room.RoomDatabase;

public abstract class OldDatabase extends RoomDatabase {
  public abstract CacheDao getCacheDao();
}
