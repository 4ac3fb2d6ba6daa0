/*
 * Maps at most one row of the query result to a CacheEntity, returning null when the query matches
 * nothing. The cursor is closed and the given RoomSQLiteQuery released before it returns.
 */
package app.db.cache;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GetCacheCallable implements Callable<CacheEntity> {
  private final CacheDao_Impl dao;

  private final RoomSQLiteQuery query;

  public GetCacheCallable(CacheDao_Impl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public CacheEntity call() {
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final CacheEntity _result;
      // Only the first row is read; with `key` as the table's primary key, a keyed query matches
      // at most one row.
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        // A NULL value column becomes a null value field; the other columns are read without a
        // null check.
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result = new CacheEntity(_tmpKey,_tmpValue,_tmpLastUpdate,_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when reading throws and returns the query to Room's pool, so the query must not
      // be reused afterwards.
      _cursor.close();
      query.release();
    }
  }
}
