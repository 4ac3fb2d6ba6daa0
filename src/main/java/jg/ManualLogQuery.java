/*
 * Reads every manual log row for ManualLogDaoImpl.getAll into a list of ManualLogEntity. Columns
 * are found by name and rows are mapped in cursor order. The cursor and the pooled query are
 * released when the call finishes or fails.
 */
package jg;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ManualLogQuery implements Callable<List<ManualLogEntity>> {
    public final RoomSQLiteQuery statement;
    public final ManualLogDaoImpl dao;

    public ManualLogQuery(ManualLogDaoImpl manualLogDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = manualLogDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public final List<ManualLogEntity> call() {
        Cursor cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(cursor, "msg");
            // The list is sized from the row count to avoid regrowth; an empty table yields an
            // empty list rather than null.
            ArrayList<ManualLogEntity> arrayList = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (cursor.moveToNext()) {
                // A NULL id becomes null, and the timestamp is read as a long.
                arrayList.add(new ManualLogEntity(cursor.isNull(cursorIndexOfId) ? null : Integer.valueOf(cursor.getInt(cursorIndexOfId)), cursor.getString(cursorIndexOfTag), cursor.getLong(cursorIndexOfTimestamp), cursor.getString(cursorIndexOfMsg)));
            }
            return arrayList;
        } finally {
            cursor.close();
            this.statement.release();
        }
    }
}
