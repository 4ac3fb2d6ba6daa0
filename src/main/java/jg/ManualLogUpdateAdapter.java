/*
 * Binds a ManualLogEntity to the UPDATE that runs when the upsert's insert conflicts. Parameters 1
 * to 4 set every column, and parameter 5 selects the row to change by its id.
 */
package jg;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

public final class ManualLogUpdateAdapter extends EntityDeletionOrUpdateAdapter<ManualLogEntity> {
    public ManualLogUpdateAdapter(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        super(obbetorDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ManualLogEntity manualLogEntity) {
        if (manualLogEntity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, manualLogEntity.id.intValue());
        }
        statement.bindString(2, manualLogEntity.tag);
        statement.bindLong(3, manualLogEntity.timestamp);
        statement.bindString(4, manualLogEntity.msg);
        // The id is bound a second time for the WHERE clause. With a null id the clause compares
        // against NULL, which matches no row in SQL, so nothing is updated.
        if (manualLogEntity.id == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, manualLogEntity.id.intValue());
        }
    }

    @Override
    public final String createQuery() {
        return "UPDATE `ManualLogEntity` SET `id` = ?,`tag` = ?,`timestamp` = ?,`msg` = ? WHERE `id` = ?";
    }
}
