package jg;

import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

/**
 * Holds the database and the network upsert built from paired insert and update adapters.
 */
public final class NetworkLogDaoImpl implements NetworkLogDao {
    public final ObbetorDatabase_Impl __db;
    public final EntityUpsertionAdapter<NetworkLogEntity> __upsertAdapterOfNetworkLogEntity;

    public NetworkLogDaoImpl(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        this.__db = obbetorDatabase_Impl;
        this.__upsertAdapterOfNetworkLogEntity = new EntityUpsertionAdapter<>(new NetworkLogInsertAdapter(obbetorDatabase_Impl), new NetworkLogUpdateAdapter(obbetorDatabase_Impl));
    }

    @Override
    public final void upsert(NetworkLogEntity networkLogEntity) {
        __db.assertNotSuspendingTransaction();
        new NetworkLogUpdateTask(this, networkLogEntity).call();
    }

    @Override
    public final NetworkLogEntity getActiveLog() {
        __db.assertNotSuspendingTransaction();
        return new NetworkLogQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM NetworkLogEntity ORDER BY id DESC LIMIT 1", 0)).call();
    }
}
