/*
 * Room data access for the `cache` table, run as suspending calls through CoroutinesRoom.execute.
 * Reads pass false and a cancellation signal, so they run outside a transaction and can be
 * cancelled; writes pass true. The adapters and shared statements are built once against one
 * database and reused by every call, so each acquired statement is released in a finally block to
 * return it to its pool. Some of the work is handed to separate Callable classes that read this
 * object's public fields.
 */
package app.db.cache;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.core.database.olddb.data.OldDatabase_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDao_Impl implements CacheDao {
  public final OldDatabase_Impl database;

  public final DeleteEntityAdapter deleteAdapter;

  public final DeleteByKeyQuery deleteByKeyAdapter;

  public final InsertEntityAdapter insertAdapter;

  public final UpsertEntityAdapter upsertAdapter;

  public final EntityUpsertionAdapter entityAdapter;

  public CacheDao_Impl(OldDatabase_Impl database) {
    this.database = database;
    this.deleteAdapter = new DeleteEntityAdapter(database);
    this.deleteByKeyAdapter = new DeleteByKeyQuery(database);
    this.insertAdapter = new InsertEntityAdapter(database);
    this.upsertAdapter = new UpsertEntityAdapter(database);
    // Pairs an insert adapter with an update adapter; Room's upsertion tries the insert and falls
    // back to the update when the key already exists.
    this.entityAdapter = new EntityUpsertionAdapter(new CacheEntityInsertAdapter(database), new CacheEntityUpdateAdapter(database));
  }

  @Override
  public Object getCache(Continuation $completion) {
    // The second argument is the number of bind parameters: zero here, one in the keyed query
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cache", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new GetAllCacheCallable(this, _statement), $completion);
  }

  @Override
  public Object getCache(String key, Continuation $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cache WHERE `key` = ?", 1);
    _statement.bindString(1, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new GetCacheCallable(this, _statement), $completion);
  }

  @Override
  public Object upsert(CacheEntity cache, Continuation $completion) {
    // DeleteCallable performs an upsert through entityAdapter inside a transaction.
    return CoroutinesRoom.execute(database, true, new DeleteCallable(this, cache), $completion);
  }

  @Override
  public Object delete(CacheEntity cache, Continuation $completion) {
    return CoroutinesRoom.execute(database, true, () -> {
      database.beginTransaction();
      try {
        // Binds only the entity's key, so the row with that key is removed whatever its other
        // fields hold.
        deleteAdapter.handle(cache);
        database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        database.endTransaction();
      }
    }, $completion);
  }

  @Override
  public Object deleteCache(String key, Continuation $completion) {
    return CoroutinesRoom.execute(database, true, () -> {
      final SupportSQLiteStatement _stmt = deleteByKeyAdapter.acquire();
      // Bound before the transaction starts; the outer finally releases the statement even if
      // beginTransaction or the delete throws.
      _stmt.bindString(1, key);
      try {
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      } finally {
        deleteByKeyAdapter.release(_stmt);
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(String userId, Continuation $completion) {
    // The userId is bound at index 1 of the statement held by upsertAdapter.
    return CoroutinesRoom.execute(database, true, new DeleteByKeyCallable(this, userId), $completion);
  }

  @Override
  public Object deleteAll(Continuation $completion) {
    return CoroutinesRoom.execute(database, true, () -> {
      // No arguments are bound; the insertAdapter statement runs as it is through
      // executeUpdateDelete.
      final SupportSQLiteStatement _stmt = insertAdapter.acquire();
      try {
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      } finally {
        insertAdapter.release(_stmt);
      }
    }, $completion);
  }
}
