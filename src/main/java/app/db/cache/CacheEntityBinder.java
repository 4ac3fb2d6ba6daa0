package app.db.cache;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds the four columns of a cache row at indices 1 to 4; value is the only nullable one.
 */
final class CacheEntityBinder {
  private CacheEntityBinder() {
  }

  static void bindRow(SupportSQLiteStatement statement, CacheEntity entity) {
    statement.bindString(1, entity.key);
    if (entity.value == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.value);
    }
    statement.bindString(3, entity.lastUpdate);
    statement.bindString(4, entity.userId);
  }
}
