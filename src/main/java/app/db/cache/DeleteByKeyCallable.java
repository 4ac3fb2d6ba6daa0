/*
 * Runs the statement held by the DAO's upsertAdapter, with the given key bound at index 1, as an
 * update or delete inside one transaction. The statement is acquired before the transaction starts
 * and released in the outer finally, even if the transaction fails.
 */
package app.db.cache;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteByKeyCallable implements Callable<Unit> {
  private final CacheDao_Impl dao;

  private final String key;

  public DeleteByKeyCallable(CacheDao_Impl dao, String key) {
    this.dao = dao;
    this.key = key;
  }

  @Override
  public Unit call() {
    final SupportSQLiteStatement _stmt = dao.upsertAdapter.acquire();
    _stmt.bindString(1, key);
    try {
      dao.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        dao.database.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        dao.database.endTransaction();
      }
    } finally {
      dao.upsertAdapter.release(_stmt);
    }
  }
}
