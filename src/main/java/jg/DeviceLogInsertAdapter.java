/*
 * Room calls createQuery() for the SQL and bind() for each entity. bind() delegates to the static
 * bindColumns, which needs no adapter instance.
 */
package jg;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

/**
 * Binds a DeviceLogEntity to the insert half of its upsert.
 */
public final class DeviceLogInsertAdapter extends EntityInsertionAdapter<DeviceLogEntity> {
    public DeviceLogInsertAdapter(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        super(obbetorDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, DeviceLogEntity entity) {
        bindColumns(statement, entity);
    }

    static void bindColumns(SupportSQLiteStatement statement, DeviceLogEntity entity) {
        // A null id is bound as SQL NULL; otherwise intValue() of the id is bound as a long.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.id.intValue());
        }
        // Indexes 2 to 11 follow the column list in createQuery(), so reordering or adding a
        // column means changing both.
        statement.bindString(2, entity.model);
        statement.bindString(3, entity.manufacturer);
        statement.bindString(4, entity.androidVersion);
        statement.bindString(5, entity.sdk);
        statement.bindString(6, entity.density);
        statement.bindString(7, entity.widthPixels);
        statement.bindString(8, entity.heightPixels);
        statement.bindString(9, entity.totalRam);
        statement.bindString(10, entity.freeRam);
        statement.bindString(11, entity.storage);
    }

    @Override
    public final String createQuery() {
        // Eleven placeholders, one per listed column, which bindColumns fills by position.
        return "INSERT INTO `DeviceLogEntity` (`id`,`model`,`manufacturer`,`androidVersion`,`sdk`,`density`,`widthPixels`,`heightPixels`,`totalRam`,`freeRam`,`storage`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }
}
