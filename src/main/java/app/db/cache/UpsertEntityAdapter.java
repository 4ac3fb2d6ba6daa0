package app.db.cache;

import androidx.room.SharedSQLiteStatement;

import com.melnenix.core.database.olddb.data.OldDatabase_Impl;

/**
 * Shared statement of CacheDao.deleteAll(userId): deletes one user's rows; bind the user id at
 * index 1 (DeleteByKeyCallable).
 */
@SuppressWarnings("deprecation")
public final class UpsertEntityAdapter extends SharedSQLiteStatement {
  public UpsertEntityAdapter(OldDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM cache WHERE userId = ?";
  }
}
