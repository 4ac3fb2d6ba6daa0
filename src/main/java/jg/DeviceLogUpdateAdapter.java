/*
 * Fills Room's UPDATE for one DeviceLogEntity. Positions 1 to 11 are the SET columns and are bound
 * by DeviceLogInsertAdapter.bindColumns; position 12 is the WHERE id.
 */
package jg;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

/**
 * Binds a DeviceLogEntity to the update half of its upsert, matching the row by its id.
 */
public final class DeviceLogUpdateAdapter extends EntityDeletionOrUpdateAdapter<DeviceLogEntity> {
    public DeviceLogUpdateAdapter(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        super(obbetorDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, DeviceLogEntity entity) {
        DeviceLogInsertAdapter.bindColumns(statement, entity);
        // A null id binds NULL, and "id = NULL" matches no row in SQL, so nothing is updated. An
        // id of 7 sets id to 7 and matches row 7.
        if (entity.id == null) {
            statement.bindNull(12);
        } else {
            statement.bindLong(12, entity.id.intValue());
        }
    }

    @Override
    public final String createQuery() {
        return "UPDATE `DeviceLogEntity` SET `id` = ?,`model` = ?,`manufacturer` = ?,`androidVersion` = ?,`sdk` = ?,`density` = ?,`widthPixels` = ?,`heightPixels` = ?,`totalRam` = ?,`freeRam` = ?,`storage` = ? WHERE `id` = ?";
    }
}
