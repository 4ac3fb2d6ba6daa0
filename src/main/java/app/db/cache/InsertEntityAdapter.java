package app.db.cache;

import androidx.room.SharedSQLiteStatement;

import com.melnenix.core.database.olddb.data.OldDatabase_Impl;

/**
 * Shared statement of CacheDao.deleteAll(): empties the cache table.
 */
@SuppressWarnings("deprecation")
public final class InsertEntityAdapter extends SharedSQLiteStatement {
  public InsertEntityAdapter(OldDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM cache";
  }
}
