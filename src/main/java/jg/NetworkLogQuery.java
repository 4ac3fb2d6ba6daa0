/*
 * Maps the newest network state row for NetworkLogDaoImpl into a NetworkLogEntity, or returns null
 * when no row exists. Columns are looked up by name. The cursor and the pooled query are released
 * when the call ends, whether or not it throws.
 */
package jg;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class NetworkLogQuery implements Callable<NetworkLogEntity> {
    public final RoomSQLiteQuery statement;
    public final NetworkLogDaoImpl dao;

    public NetworkLogQuery(NetworkLogDaoImpl networkLogDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = networkLogDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public final NetworkLogEntity call() {
        // false leaves the cursor uncopied, and no cancellation signal is passed to this read.
        Cursor cursor = DBUtil.query(this.dao.__db, this.statement, false, null);
        try {
            int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int cursorIndexOfWifiEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "wifiEnabled");
            int cursorIndexOfDataEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "dataEnabled");
            NetworkLogEntity networkLogEntity = null;
            Integer id = null;
            if (cursor.moveToFirst()) {
                // A NULL id leaves id as null rather than 0.
                if (!cursor.isNull(cursorIndexOfId)) {
                    id = Integer.valueOf(cursor.getInt(cursorIndexOfId));
                }
                // Any nonzero stored value counts as enabled, so 1 and every other nonzero integer
                // read as true.
                networkLogEntity = new NetworkLogEntity(id, cursor.getInt(cursorIndexOfWifiEnabled) != 0, cursor.getInt(cursorIndexOfDataEnabled) != 0);
            }
            return networkLogEntity;
        } finally {
            cursor.close();
            this.statement.release();
        }
    }
}
