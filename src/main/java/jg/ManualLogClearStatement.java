package jg;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The shared statement that deletes the manual log rows up to an id.
 */
public final class ManualLogClearStatement extends SharedSQLiteStatement {
    public ManualLogClearStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM ManualLogEntity WHERE id <= ?";
    }
}
