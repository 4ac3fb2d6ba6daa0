/*
 * Room compiles this DELETE once and reuses it for every clear. It has no WHERE, so it removes
 * every ManualLogEntity row.
 */
package jg;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The shared statement that empties the manual log table.
 */
public final class ManualLogClearStatement extends SharedSQLiteStatement {
    public ManualLogClearStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ManualLogEntity";
    }
}
