/*
 * Runs the wall-metric queries against a Room database. Insert and update share one helper that
 * binds the seven columns in table order; update then binds the six key columns again for its
 * WHERE clause. Each write runs in its own transaction through CoroutinesRoom.execute. The read
 * walks a cursor into new entities and always closes it.
 */
package com.melnenix.core.metrics.wall.data.local.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.core.metrics.wall.data.local.entity.WallMetricEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of WallMetricDao.
 */
public final class WallMetricDaoImpl implements WallMetricDao {
  private final RoomDatabase __db;
  /**
   * The three statement helpers are made once per DAO and reused; each one knows its SQL and how
   * to bind an entity.
   */
  private final EntityInsertionAdapter<WallMetricEntity> __insertionAdapterOfWallMetricEntity;
  private final EntityDeletionOrUpdateAdapter<WallMetricEntity> __updateAdapterOfWallMetricEntity;
  private final SharedSQLiteStatement __preparedStmtOfDeleteSentWallMetric;

  public WallMetricDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The key spans six columns, so inserting the same metric twice keeps a single row, and that
    // row holds the later sent flag.
    this.__insertionAdapterOfWallMetricEntity = new EntityInsertionAdapter<WallMetricEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `WallMetricEntity` (`groupId`,`timestamp`,`metricType`,`value`,`pageId`,`userId`,`sent`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, WallMetricEntity entity) {
        bindColumns(statement, entity);
      }
    };
    this.__updateAdapterOfWallMetricEntity = new EntityDeletionOrUpdateAdapter<WallMetricEntity>(__db) {
      @Override
      protected String createQuery() {
        // An entity that matches no row changes nothing; OR ABORT makes a conflicting update fail
        // its statement.
        return "UPDATE OR ABORT `WallMetricEntity` SET `groupId` = ?,`timestamp` = ?,`metricType` = ?,`value` = ?,`pageId` = ?,`userId` = ?,`sent` = ? WHERE `groupId` = ? AND `timestamp` = ? AND `metricType` = ? AND `value` = ? AND `pageId` = ? AND `userId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, WallMetricEntity entity) {
        // Placeholders 1 to 7 take the new values and 8 to 13 the key, both from the same entity.
        // Example: (5, 1000, 2, 1, 3, 9, true) sets sent = 1 on the row keyed (5, 1000, 2, 1, 3,
        // 9).
        bindColumns(statement, entity);
        statement.bindLong(8, entity.getGroupId());
        statement.bindLong(9, entity.getTimestamp());
        statement.bindLong(10, entity.getMetricType());
        statement.bindLong(11, entity.getValue());
        statement.bindLong(12, entity.getPageId());
        statement.bindLong(13, entity.getUserId());
      }
    };
    // Compiled once; acquire hands the statement out and release returns it for the next delete.
    this.__preparedStmtOfDeleteSentWallMetric = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM WallMetricEntity WHERE sent = 1";
      }
    };
  }

  /**
   * Binds in the column order shared by the INSERT and the SET part of the UPDATE. The sent flag
   * is stored as 1 or 0, because SQLite keeps booleans as integers.
   */
  private static void bindColumns(SupportSQLiteStatement statement, WallMetricEntity entity) {
    statement.bindLong(1, entity.getGroupId());
    statement.bindLong(2, entity.getTimestamp());
    statement.bindLong(3, entity.getMetricType());
    statement.bindLong(4, entity.getValue());
    statement.bindLong(5, entity.getPageId());
    statement.bindLong(6, entity.getUserId());
    statement.bindLong(7, entity.getSent() ? 1L : 0L);
  }

  @Override
  public Object insertWallMetric(final WallMetricEntity wallMetric, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        __insertionAdapterOfWallMetricEntity.insert(wallMetric);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object updateSentWallMetrics(final List<WallMetricEntity> wallMetrics, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      __db.beginTransaction();
      try {
        // The whole list is updated in one transaction, so a failure on any row rolls back the
        // batch; an empty list changes nothing.
        __updateAdapterOfWallMetricEntity.handleMultiple(wallMetrics);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object deleteSentWallMetric(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // The statement is acquired before the transaction and released in the outer finally, so it
      // is returned even when the delete fails.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSentWallMetric.acquire();
      try {
        __db.beginTransaction();
        try {
          // Removes every row with sent = 1; rows with sent = 0 stay.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfDeleteSentWallMetric.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Object getWallMetrics(final Continuation<? super List<WallMetricEntity>> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WallMetricEntity", 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indices are looked up by name once, before the loop; a missing column throws
        // rather than reading the wrong one.
        final int _groupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
        final int _timestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _metricType = CursorUtil.getColumnIndexOrThrow(_cursor, "metricType");
        final int _value = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
        final int _pageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
        final int _userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _sent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
        // Sized to the row count up front. An empty table gives an empty list, never null.
        final List<WallMetricEntity> _result = new ArrayList<>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          // Any non-zero value in sent reads as true, which matches the 1 that bindColumns writes.
          _result.add(new WallMetricEntity(_cursor.getInt(_groupId), _cursor.getLong(_timestamp), _cursor.getInt(_metricType), _cursor.getInt(_value), _cursor.getInt(_pageId), _cursor.getInt(_userId), _cursor.getInt(_sent) != 0));
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    }, $completion);
  }
}
