/*
 * Both calls suspend the caller while CoroutinesRoom runs the work off its thread. upsert tries
 * the INSERT and, when it fails on a unique constraint, the UPDATE keyed on the entity's id,
 * inside one write transaction; getActiveLog reads the row with the highest id.
 */
package deeplogstorage;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;
import com.melnenix.obbetor.data.local.db.ApplicationLogEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of ApplicationLogDao.
 */
public final class ApplicationLogDaoImpl implements ApplicationLogDao {
    public final ObbetorDatabase_Impl __db;
    public final EntityUpsertionAdapter<ApplicationLogEntity> __upsertAdapterOfApplicationLogEntity;

    public ApplicationLogDaoImpl(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        this.__db = obbetorDatabase_Impl;
        // A plain INSERT with no OR clause lets a key clash surface as the constraint error that
        // the upsertion adapter turns into the UPDATE.
        this.__upsertAdapterOfApplicationLogEntity = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<ApplicationLogEntity>(obbetorDatabase_Impl) {
            @Override
            protected String createQuery() {
                return "INSERT INTO `ApplicationLogEntity` (`id`,`versionCode`,`packageID`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ApplicationLogEntity entity) {
                bindColumns(statement, entity);
            }
        }, new EntityDeletionOrUpdateAdapter<ApplicationLogEntity>(obbetorDatabase_Impl) {
            @Override
            protected String createQuery() {
                return "UPDATE `ApplicationLogEntity` SET `id` = ?,`versionCode` = ?,`packageID` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ApplicationLogEntity entity) {
                // Columns 1 to 3 take the new values and 4 the WHERE id; a null id binds NULL
                // there, which matches no row.
                bindColumns(statement, entity);
                if (entity.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getId());
                }
            }
        });
    }

    private static void bindColumns(SupportSQLiteStatement statement, ApplicationLogEntity entity) {
        // The two text columns are bound as they are, so they must not be null.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.getId());
        }
        statement.bindString(2, entity.getVersionCode());
        statement.bindString(3, entity.getPackageID());
    }

    @Override
    public Object upsert(ApplicationLogEntity applicationLogEntity, Continuation<? super Unit> $completion) {
        // true marks a write; the transaction holds the insert and any fallback update as one
        // unit.
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                __upsertAdapterOfApplicationLogEntity.upsert(applicationLogEntity);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                // Commits only if setTransactionSuccessful ran, so an exception from upsert rolls
                // everything back.
                __db.endTransaction();
            }
        }, $completion);
    }

    @Override
    public Object getActiveLog(Continuation<? super ApplicationLogEntity> $completion) {
        // Of ids 1, 2 and 5 this picks 5; the 0 is the count of bound arguments, none here.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ApplicationLogEntity ORDER BY id DESC LIMIT 1", 0);
        // false marks a read outside a transaction; the cancellation signal lets a cancelled
        // coroutine abort the query.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(__db, statement, false, null);
            try {
                int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                int cursorIndexOfPackageID = CursorUtil.getColumnIndexOrThrow(cursor, "packageID");
                // The column lookups above run first, so a table missing one of the columns throws
                // even when it holds no rows.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                return new ApplicationLogEntity(cursor.isNull(cursorIndexOfId) ? null : cursor.getInt(cursorIndexOfId), cursor.getString(cursorIndexOfVersionCode), cursor.getString(cursorIndexOfPackageID));
            } finally {
                cursor.close();
                statement.release();
            }
        }, $completion);
    }
}
