/*
 * Binds a NetworkLogEntity to the UPDATE that runs when the upsert's insert conflicts. Parameters
 * 1 to 3 set the columns, and parameter 4 selects the row by id.
 */
package jg;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

public final class NetworkLogUpdateAdapter extends EntityDeletionOrUpdateAdapter<NetworkLogEntity> {
    public NetworkLogUpdateAdapter(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        super(obbetorDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, NetworkLogEntity networkLogEntity) {
        if (networkLogEntity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, networkLogEntity.id.intValue());
        }
        // Flags are written as 1 or 0, matching the insert adapter.
        statement.bindLong(2, networkLogEntity.wifiEnabled ? 1L : 0L);
        statement.bindLong(3, networkLogEntity.dataEnabled ? 1L : 0L);
        // The id is bound a second time for the WHERE clause. With a null id the clause compares
        // against NULL, which in SQL matches no row.
        if (networkLogEntity.id == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, networkLogEntity.id.intValue());
        }
    }

    @Override
    public final String createQuery() {
        return "UPDATE `NetworkLogEntity` SET `id` = ?,`wifiEnabled` = ?,`dataEnabled` = ? WHERE `id` = ?";
    }
}
