/*
 * Upserts one entity through the DAO's entityAdapter inside a transaction. If the upsert throws,
 * setTransactionSuccessful is skipped, so endTransaction in the finally rolls the change back.
 */
package app.db.cache;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteCallable implements Callable<Unit> {
  private final CacheDao_Impl dao;

  private final CacheEntity entity;

  public DeleteCallable(CacheDao_Impl dao, CacheEntity entity) {
    this.dao = dao;
    this.entity = entity;
  }

  @Override
  public Unit call() {
    dao.database.beginTransaction();
    try {
      dao.entityAdapter.upsert(entity);
      dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      dao.database.endTransaction();
    }
  }
}
