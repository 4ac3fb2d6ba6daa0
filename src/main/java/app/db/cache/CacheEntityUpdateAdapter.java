package app.db.cache;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.core.database.olddb.data.OldDatabase_Impl;

/**
 * Update half of the cache upsert: rewrites the row with the entity's key.
 */
@SuppressWarnings("deprecation")
public final class CacheEntityUpdateAdapter extends EntityDeletionOrUpdateAdapter<CacheEntity> {
  public CacheEntityUpdateAdapter(OldDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "UPDATE `cache` SET `key` = ?,`value` = ?,`last_update` = ?,`userId` = ? WHERE `key` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, CacheEntity entity) {
    CacheEntityBinder.bindRow(statement, entity);
    statement.bindString(5, entity.key);
  }
}
