/*
 * Moves the schema from version 1 to 2 by adding a nullable `last_update` text column; existing
 * rows receive the column's default.
 */
package app.db.cache;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration1To2 extends Migration {
   public Migration1To2() {
      super(1, 2);
   }

   @Override
   public void migrate(SupportSQLiteDatabase db) {
      db.execSQL("ALTER TABLE `cache` ADD COLUMN `last_update` TEXT DEFAULT '1656633601'");
   }
}
