/*
 * Reads every row of the query result into a list of CacheEntity, one per row in cursor order; an
 * empty result gives an empty list. The callable owns both the cursor and the RoomSQLiteQuery it
 * was given and frees them when done.
 */
package app.db.cache;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GetAllCacheCallable implements Callable<List<CacheEntity>> {
  private final CacheDao_Impl dao;

  private final RoomSQLiteQuery query;

  public GetAllCacheCallable(CacheDao_Impl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public List<CacheEntity> call() {
    final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // Columns are looked up by name once, before the loop; a missing column throws instead of
      // reading the wrong index.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final List<CacheEntity> _result = new ArrayList<CacheEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CacheEntity _item;
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        // value is the only column null-checked; the others are read directly.
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpLastUpdate;
        _tmpLastUpdate = _cursor.getString(_cursorIndexOfLastUpdate);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item = new CacheEntity(_tmpKey,_tmpValue,_tmpLastUpdate,_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing run even when reading fails; the released query goes back to Room's
      // pool, so it must not be used again.
      _cursor.close();
      query.release();
    }
  }
}
