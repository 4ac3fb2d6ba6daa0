package app.db.cache;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.core.database.olddb.data.OldDatabase_Impl;

/**
 * Insert half of the cache upsert; a row with the same key makes it fail over to the update.
 */
@SuppressWarnings("deprecation")
public final class CacheEntityInsertAdapter extends EntityInsertionAdapter<CacheEntity> {
  public CacheEntityInsertAdapter(OldDatabase_Impl database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT INTO `cache` (`key`,`value`,`last_update`,`userId`) VALUES (?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, CacheEntity entity) {
    CacheEntityBinder.bindRow(statement, entity);
  }
}
