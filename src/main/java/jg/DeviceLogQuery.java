/*
 * Runs the prepared single-row device log query for DeviceLogDaoImpl and turns the first row, if
 * any, into a DeviceLogEntity. It reads through the DAO's database and looks up each column by
 * name. Whether the call returns or throws, it closes the cursor and releases the pooled query it
 * was given.
 */
package jg;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class DeviceLogQuery implements Callable<DeviceLogEntity> {
    public final RoomSQLiteQuery statement;
    public final DeviceLogDaoImpl dao;

    public DeviceLogQuery(DeviceLogDaoImpl deviceLogDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = deviceLogDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public final DeviceLogEntity call() {
        // The false argument leaves the cursor uncopied, and null passes no cancellation signal to
        // this read.
        Cursor cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            // Columns are found by name rather than by position, so the mapping does not depend on
            // column order. A missing column throws before any row is read.
            int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(cursor, "model");
            int cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(cursor, "manufacturer");
            int cursorIndexOfAndroidVersion = CursorUtil.getColumnIndexOrThrow(cursor, "androidVersion");
            int cursorIndexOfSdk = CursorUtil.getColumnIndexOrThrow(cursor, "sdk");
            int cursorIndexOfDensity = CursorUtil.getColumnIndexOrThrow(cursor, "density");
            int cursorIndexOfWidthPixels = CursorUtil.getColumnIndexOrThrow(cursor, "widthPixels");
            int cursorIndexOfHeightPixels = CursorUtil.getColumnIndexOrThrow(cursor, "heightPixels");
            int cursorIndexOfTotalRam = CursorUtil.getColumnIndexOrThrow(cursor, "totalRam");
            int cursorIndexOfFreeRam = CursorUtil.getColumnIndexOrThrow(cursor, "freeRam");
            int cursorIndexOfStorage = CursorUtil.getColumnIndexOrThrow(cursor, "storage");
            DeviceLogEntity deviceLogEntity = null;
            // The query is limited to one row, so moveToFirst is enough; an empty table leaves the
            // result null.
            if (cursor.moveToFirst()) {
                // A NULL id becomes a null Integer. A NULL in any text column would fail the
                // entity constructor's null checks.
                deviceLogEntity = new DeviceLogEntity(cursor.isNull(cursorIndexOfId) ? null : Integer.valueOf(cursor.getInt(cursorIndexOfId)), cursor.getString(cursorIndexOfModel), cursor.getString(cursorIndexOfManufacturer), cursor.getString(cursorIndexOfAndroidVersion), cursor.getString(cursorIndexOfSdk), cursor.getString(cursorIndexOfDensity), cursor.getString(cursorIndexOfWidthPixels), cursor.getString(cursorIndexOfHeightPixels), cursor.getString(cursorIndexOfTotalRam), cursor.getString(cursorIndexOfFreeRam), cursor.getString(cursorIndexOfStorage));
            }
            return deviceLogEntity;
        } finally {
            // Runs on both success and failure, closing the cursor before the query object goes
            // back to Room's pool.
            cursor.close();
            this.statement.release();
        }
    }
}
