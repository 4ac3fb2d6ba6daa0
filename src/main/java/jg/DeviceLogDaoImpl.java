/*
 * Stores and reads device detail rows through Room using the database object passed to the
 * constructor. Writes go through an upsert adapter built from an insert adapter and an update
 * adapter, and run inside a transaction on Room's coroutine executor. Reads build a pooled query
 * and hand it to DeviceLogQuery, which maps the cursor and releases the query.
 */
package jg;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DeviceLogDaoImpl implements DeviceLogDao {
    public final ObbetorDatabase_Impl __db;
    public final EntityUpsertionAdapter<DeviceLogEntity> __upsertAdapterOfDeviceLogEntity;

    public DeviceLogDaoImpl(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        this.__db = obbetorDatabase_Impl;
        // The upsertion adapter first runs the insert adapter. When that insert hits a
        // unique-constraint conflict, it runs the update adapter for the same entity instead.
        this.__upsertAdapterOfDeviceLogEntity = new EntityUpsertionAdapter<>(new DeviceLogInsertAdapter(obbetorDatabase_Impl), new DeviceLogUpdateAdapter(obbetorDatabase_Impl));
    }

    @Override
    public final Object upsert(DeviceLogEntity deviceLogEntity, Continuation<? super Unit> $completion) {
        // The true flag sends this work to Room's transaction path; the lambda still opens and
        // ends its own transaction.
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                __upsertAdapterOfDeviceLogEntity.upsert(deviceLogEntity);
                // Success is marked only after upsert returns, so a thrown exception leaves the
                // transaction unmarked and endTransaction rolls the write back.
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, $completion);
    }

    @Override
    public final Object getActiveLog(Continuation<? super DeviceLogEntity> $completion) {
        // Highest id first with LIMIT 1 makes the result the row with the largest id, or null when
        // the table is empty; zero bind arguments are needed.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM DeviceLogEntity ORDER BY id DESC LIMIT 1", 0);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new DeviceLogQuery(this, statement), $completion);
    }
}
