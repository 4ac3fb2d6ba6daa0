/*
 * Binds a NetworkLogEntity to the plain INSERT used by the upsert adapter in NetworkLogDaoImpl,
 * with parameters in the column order of the SQL text.
 */
package jg;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

public final class NetworkLogInsertAdapter extends EntityInsertionAdapter<NetworkLogEntity> {
    public NetworkLogInsertAdapter(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        super(obbetorDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, NetworkLogEntity networkLogEntity) {
        if (networkLogEntity.id == null) {
            statement.bindNull(1);
        } else {
            // A null id is bound as SQL NULL; otherwise it is bound as a long.
            statement.bindLong(1, networkLogEntity.id.intValue());
        }
        // Booleans are stored as integers, true as 1 and false as 0, which NetworkLogQuery reads
        // back by testing for nonzero.
        statement.bindLong(2, networkLogEntity.wifiEnabled ? 1L : 0L);
        statement.bindLong(3, networkLogEntity.dataEnabled ? 1L : 0L);
    }

    @Override
    public final String createQuery() {
        return "INSERT INTO `NetworkLogEntity` (`id`,`wifiEnabled`,`dataEnabled`) VALUES (?,?,?)";
    }
}
