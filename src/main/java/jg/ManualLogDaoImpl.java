package jg;

import androidx.room.EntityUpsertionAdapter;

import java.util.List;
import androidx.room.RoomSQLiteQuery;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

/**
 * Holds the database, the shared clear statement and the manual-log upsert.
 */
public final class ManualLogDaoImpl implements ManualLogDao {
    public final ManualLogClearStatement clearStatement;
    public final ObbetorDatabase_Impl __db;
    public final EntityUpsertionAdapter<ManualLogEntity> __upsertAdapterOfManualLogEntity;

    public ManualLogDaoImpl(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        this.__db = obbetorDatabase_Impl;
        // One clear statement is created per DAO and shared by every clear task.
        this.clearStatement = new ManualLogClearStatement(obbetorDatabase_Impl);
        this.__upsertAdapterOfManualLogEntity = new EntityUpsertionAdapter<>(new ManualLogInsertAdapter(obbetorDatabase_Impl), new ManualLogUpdateAdapter(obbetorDatabase_Impl));
    }

    @Override
    public final void insert(ManualLogEntity manualLogEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __upsertAdapterOfManualLogEntity.upsert(manualLogEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final List<ManualLogEntity> getAll() {
        __db.assertNotSuspendingTransaction();
        return new ManualLogQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM ManualLogEntity", 0)).call();
    }

    @Override
    public final void clear() {
        __db.assertNotSuspendingTransaction();
        new ManualLogClearTask(this).call();
    }
}
