/*
 * Binds a ManualLogEntity to the plain INSERT used by the upsert adapter in ManualLogDaoImpl. The
 * four parameters follow the column order id, tag, timestamp, msg in the SQL text.
 */
package jg;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;

public final class ManualLogInsertAdapter extends EntityInsertionAdapter<ManualLogEntity> {
    public ManualLogInsertAdapter(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        super(obbetorDatabase_Impl);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ManualLogEntity manualLogEntity) {
        if (manualLogEntity.id == null) {
            // A null id is bound as SQL NULL; otherwise the id is widened to a long.
            statement.bindNull(1);
        } else {
            statement.bindLong(1, manualLogEntity.id.intValue());
        }
        statement.bindString(2, manualLogEntity.tag);
        statement.bindLong(3, manualLogEntity.timestamp);
        statement.bindString(4, manualLogEntity.msg);
    }

    @Override
    public final String createQuery() {
        // There is no conflict clause, so an existing id makes this insert fail. That failure is
        // what lets the upsert adapter fall back to the update adapter.
        return "INSERT INTO `ManualLogEntity` (`id`,`tag`,`timestamp`,`msg`) VALUES (?,?,?,?)";
    }
}
