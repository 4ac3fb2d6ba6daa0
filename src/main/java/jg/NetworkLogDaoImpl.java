/*
 * Room access for network state rows: an upsert and a read of the newest row. The upsert is
 * wrapped in NetworkLogUpdateTask, which opens the transaction on Room's transaction path. The
 * read hands a pooled single-row query to NetworkLogQuery, which maps the row and releases the
 * query.
 */
package jg;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NetworkLogDaoImpl implements NetworkLogDao {
    public final ObbetorDatabase_Impl __db;
    public final EntityUpsertionAdapter<NetworkLogEntity> __upsertAdapterOfNetworkLogEntity;

    public NetworkLogDaoImpl(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        this.__db = obbetorDatabase_Impl;
        // The insert runs first; on a unique-constraint conflict, the update adapter rewrites the
        // row with the same id.
        this.__upsertAdapterOfNetworkLogEntity = new EntityUpsertionAdapter<>(new NetworkLogInsertAdapter(obbetorDatabase_Impl), new NetworkLogUpdateAdapter(obbetorDatabase_Impl));
    }

    @Override
    public final Object upsert(NetworkLogEntity networkLogEntity, Continuation<? super Unit> $completion) {
        // The task is run on the transaction path because of the true flag, and the task then
        // opens its own transaction.
        return CoroutinesRoom.execute(__db, true, new NetworkLogUpdateTask(this, networkLogEntity), $completion);
    }

    @Override
    public final Object getActiveLog(Continuation<? super NetworkLogEntity> $completion) {
        // Descending id with LIMIT 1 yields the row with the highest id, or null when the table is
        // empty.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM NetworkLogEntity ORDER BY id DESC LIMIT 1", 0);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new NetworkLogQuery(this, statement), $completion);
    }
}
