/*
 * Deletes a CacheEntity's row matched by key alone. bind puts only entity.key at index 1, so
 * value, lastUpdate and userId play no part in which row is removed.
 */
package app.db.cache;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.core.database.olddb.data.OldDatabase_Impl;

@SuppressWarnings("deprecation")
public final class DeleteEntityAdapter extends EntityDeletionOrUpdateAdapter<CacheEntity> {
  public DeleteEntityAdapter(OldDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `cache` WHERE `key` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, CacheEntity entity) {
    statement.bindString(1, entity.key);
  }
}
