/*
 * Reusable statement that deletes the `cache` row whose key equals its single parameter; callers
 * acquire it, bind index 1, execute it, then release it.
 */
package app.db.cache;

import androidx.room.SharedSQLiteStatement;

import com.melnenix.core.database.olddb.data.OldDatabase_Impl;

@SuppressWarnings("deprecation")
public final class DeleteByKeyQuery extends SharedSQLiteStatement {
  public DeleteByKeyQuery(OldDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM cache WHERE `key` = ?";
    return _query;
  }
}
