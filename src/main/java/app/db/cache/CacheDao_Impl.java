package app.db.cache;

import androidx.room.EntityUpsertionAdapter;

import com.melnenix.core.database.olddb.data.OldDatabase_Impl;

/**
 * Wires the cache DAO's statement adapters to one database instance. All the callables share these
 * adapters.
 */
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
    // The upsertion adapter combines an insert adapter with an update adapter.
    this.entityAdapter = new EntityUpsertionAdapter(new CacheEntityInsertAdapter(database), new CacheEntityUpdateAdapter(database));
  }
}
