/*
 * Runs the group-timestamp queries against a Room database. Writes go through one insert adapter
 * inside a transaction. Reads open a cursor on a pooled statement and always close it. Every
 * method hands its work to CoroutinesRoom.execute, so the interface's suspend functions complete
 * through the continuation.
 */
package com.melnenix.core.metrics.wall.data.local.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.core.metrics.wall.data.local.entity.GroupTimestampEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of GroupTimestampDao.
 */
public final class GroupTimestampDaoImpl implements GroupTimestampDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<GroupTimestampEntity> __insertionAdapterOfGroupTimestampEntity;

  public GroupTimestampDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert. INSERT OR REPLACE overwrites a group's earlier
    // timestamp because groupId is the primary key.
    this.__insertionAdapterOfGroupTimestampEntity = new EntityInsertionAdapter<GroupTimestampEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `GroupTimestampEntity` (`groupId`,`timestamp`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, GroupTimestampEntity entity) {
        // Placeholders are 1-based and follow the column order in the query: groupId, then
        // timestamp.
        statement.bindLong(1, entity.getGroupId());
        statement.bindLong(2, entity.getTimestamp());
      }
    };
  }

  @Override
  public Object setGroupTimestamp(final GroupTimestampEntity groupTimestamp, final Continuation<? super Unit> $completion) {
    // The true flag marks a write in a transaction. The finally always ends it, and only a call
    // that reached setTransactionSuccessful commits.
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        __insertionAdapterOfGroupTimestampEntity.insert(groupTimestamp);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object getCurrentGroupWall(final Continuation<? super Integer> $completion) {
    // The newest timestamp wins. When two groups share the same timestamp, the query does not fix
    // which of them comes first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT groupId FROM GroupTimestampEntity ORDER BY timestamp DESC LIMIT 1", 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // An empty table or a null column gives null, which is the Int? of the interface.
        return _cursor.moveToFirst() && !_cursor.isNull(0) ? Integer.valueOf(_cursor.getInt(0)) : null;
      } finally {
        _cursor.close();
        // The cursor is closed and the statement goes back to Room's pool even when the read
        // throws.
        _statement.release();
      }
    }, $completion);
  }

  @Override
  public Object getGroupTimestamp(final int groupId, final Continuation<? super Long> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT timestamp FROM GroupTimestampEntity WHERE groupId = ?", 1);
    // The group id is bound before the query runs; a group with no row gives null, not zero.
    _statement.bindLong(1, groupId);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        return _cursor.moveToFirst() && !_cursor.isNull(0) ? Long.valueOf(_cursor.getLong(0)) : null;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }, $completion);
  }
}
