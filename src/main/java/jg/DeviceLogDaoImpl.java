package jg;

import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

/**
 * Holds the database and a device-log upsert built from an insert adapter and an update adapter.
 */
public final class DeviceLogDaoImpl implements DeviceLogDao {
    public final ObbetorDatabase_Impl __db;
    public final EntityUpsertionAdapter<DeviceLogEntity> __upsertAdapterOfDeviceLogEntity;

    public DeviceLogDaoImpl(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        this.__db = obbetorDatabase_Impl;
        // The upsert pairs an insert with an update keyed on id, so both adapters must bind the
        // same columns.
        this.__upsertAdapterOfDeviceLogEntity = new EntityUpsertionAdapter<>(new DeviceLogInsertAdapter(obbetorDatabase_Impl), new DeviceLogUpdateAdapter(obbetorDatabase_Impl));
    }

    @Override
    public final void upsert(DeviceLogEntity deviceLogEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __upsertAdapterOfDeviceLogEntity.upsert(deviceLogEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final DeviceLogEntity getActiveLog() {
        __db.assertNotSuspendingTransaction();
        return new DeviceLogQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM DeviceLogEntity ORDER BY id DESC LIMIT 1", 0)).call();
    }
}
