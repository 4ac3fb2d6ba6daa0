package app.db.cache;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Rebuilds the cache table with key as primary key, last_update NOT NULL and a new userId column.
 * SQLite cannot add these constraints in place.
 */
public final class Migration2To3 extends Migration {
   public Migration2To3() {
      super(2, 3);
   }

   @Override
   public void migrate(SupportSQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS cache_temp (\n    `key` TEXT NOT NULL,\n    `value` TEXT,\n    `last_update` TEXT NOT NULL DEFAULT '1656633601',\n    `userId` TEXT NOT NULL DEFAULT '',\n    PRIMARY KEY(`key`)\n)");
      // Keeps only the lowest ROWID per key, so rows sharing a key cannot collide on the primary
      // key. A null last_update takes the column default.
      db.execSQL("INSERT INTO cache_temp (key, value, last_update, userId)\nSELECT key, value, COALESCE(last_update, '1656633601'), '' as userId\nFROM cache c1\nWHERE ROWID = (\n    SELECT MIN(ROWID)\n    FROM cache c2\n    WHERE c1.key = c2.key\n)");
      // The drop must come after the copy and before the rename, because the new table takes the
      // name cache.
      db.execSQL("DROP TABLE IF EXISTS cache");
      db.execSQL("ALTER TABLE cache_temp RENAME TO cache");
   }
}
