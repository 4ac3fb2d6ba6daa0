package jg;

import androidx.room.EntityUpsertionAdapter;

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
}
