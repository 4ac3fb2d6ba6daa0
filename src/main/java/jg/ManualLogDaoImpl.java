/*
 * Room access for manual log rows: a write, a read of the whole table, and a clear up to a given
 * id. Each operation returns through CoroutinesRoom.execute. The write and the clear run on the
 * transaction path, while the read passes a cancellation signal and a ManualLogQuery that maps the
 * rows and frees the pooled query.
 */
package jg;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ManualLogDaoImpl implements ManualLogDao {
    /**
     * One statement object is reused across clear calls; ManualLogClearTask acquires and releases
     * it on each call.
     */
    public final ManualLogClearStatement clearStatement;
    public final ObbetorDatabase_Impl __db;
    public final EntityUpsertionAdapter<ManualLogEntity> __upsertAdapterOfManualLogEntity;

    public ManualLogDaoImpl(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        this.__db = obbetorDatabase_Impl;
        this.clearStatement = new ManualLogClearStatement(obbetorDatabase_Impl);
        // Although the method is exposed as insert, writes go through this upsertion adapter. An
        // entity whose id already exists therefore updates that row instead of failing.
        this.__upsertAdapterOfManualLogEntity = new EntityUpsertionAdapter<>(new ManualLogInsertAdapter(obbetorDatabase_Impl), new ManualLogUpdateAdapter(obbetorDatabase_Impl));
    }

    @Override
    public final Object insert(ManualLogEntity manualLogEntity, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                // If upsert throws, success is never marked and endTransaction rolls the write
                // back.
                __upsertAdapterOfManualLogEntity.upsert(manualLogEntity);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, $completion);
    }

    @Override
    public final Object getAll(Continuation<? super List<ManualLogEntity>> $completion) {
        // There is no ORDER BY, so the order of rows in the list is whatever SQLite returns.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ManualLogEntity", 0);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new ManualLogQuery(this, statement), $completion);
    }

    @Override
    public final Object clear(int upToId, Continuation<? super Unit> $completion) {
        // The true flag runs the task on Room's transaction path; the task also opens a
        // transaction of its own around the statement.
        return CoroutinesRoom.execute(__db, true, new ManualLogClearTask(this, upToId), $completion);
    }
}
