/*
 * Keeps service log rows in SQLite through Room: it inserts one entity, reads every row back as
 * entities, and deletes all rows whose id is at or below a bound. Each method hands its work to
 * CoroutinesRoom.execute and returns that call's result, so the work runs as the suspend
 * function's body. The insert and the delete open their own transaction on the shared database,
 * and the read returns its pooled query in a finally block. The constructor builds the insertion
 * adapter and the shared delete statement once, and every later call reuses them.
 */
package deeplogstorage;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnenix.obbetor.data.local.ObbetorDatabase_Impl;
import com.melnenix.obbetor.data.local.db.ServiceLogEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of ServiceLogDao.
 */
public final class ServiceLogDaoImpl implements ServiceLogDao {
    /**
     * Database that runs every query and owns the transactions opened around the insert and the
     * delete.
     */
    public final ObbetorDatabase_Impl __db;
    /**
     * Holds the compiled INSERT for the entity and binds one entity's fields into it on each
     * insert.
     */
    public final EntityInsertionAdapter<ServiceLogEntity> __insertionAdapterOfServiceLogEntity;
    /**
     * DELETE statement shared across calls; clear must acquire it and release it again so the next
     * call can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfClear;

    public ServiceLogDaoImpl(ObbetorDatabase_Impl obbetorDatabase_Impl) {
        this.__db = obbetorDatabase_Impl;
        this.__insertionAdapterOfServiceLogEntity = new EntityInsertionAdapter<ServiceLogEntity>(obbetorDatabase_Impl) {
            @Override
            protected String createQuery() {
                // With OR ABORT, a row that breaks a table constraint, such as an id already
                // present, fails the statement and the exception reaches the caller of insert.
                return "INSERT OR ABORT INTO `ServiceLogEntity` (`id`,`reqType`,`timestamp`,`endpoint`,`request`,`response`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ServiceLogEntity entity) {
                // Parameter indexes 1 to 6 follow the column order of the INSERT; a missing id is
                // bound as SQL NULL rather than as a number.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                statement.bindString(2, entity.getReqType());
                statement.bindLong(3, entity.getTimestamp());
                statement.bindString(4, entity.getEndpoint());
                statement.bindString(5, entity.getRequest());
                statement.bindString(6, entity.getResponse());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(obbetorDatabase_Impl) {
            @Override
            public String createQuery() {
                // The bound is inclusive: clear(5) removes ids 1 through 5 and keeps id 6.
                return "DELETE FROM ServiceLogEntity WHERE id <= ?";
            }
        };
    }

    @Override
    public Object insert(ServiceLogEntity serviceLogEntity, Continuation<? super Unit> $completion) {
        // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in the
        // finally block rolls the transaction back.
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                __insertionAdapterOfServiceLogEntity.insert(serviceLogEntity);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, $completion);
    }

    @Override
    public Object getAll(Continuation<? super List<ServiceLogEntity>> $completion) {
        // The query takes no arguments (count 0); it comes from Room's pool and goes back in the
        // finally block below.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceLogEntity", 0);
        // The false flag runs the read outside a transaction, and the cancellation signal lets a
        // cancelled coroutine stop the running query.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(__db, statement, false, null);
            try {
                int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int cursorIndexOfReqType = CursorUtil.getColumnIndexOrThrow(cursor, "reqType");
                int cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                int cursorIndexOfEndpoint = CursorUtil.getColumnIndexOrThrow(cursor, "endpoint");
                int cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(cursor, "request");
                int cursorIndexOfResponse = CursorUtil.getColumnIndexOrThrow(cursor, "response");
                // Sized to the row count up front; an empty table yields an empty list, never
                // null.
                List<ServiceLogEntity> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // id is read through an isNull check so a NULL column becomes a null Integer
                    // rather than 0.
                    result.add(new ServiceLogEntity(cursor.isNull(cursorIndexOfId) ? null : cursor.getInt(cursorIndexOfId), cursor.getString(cursorIndexOfReqType), cursor.getLong(cursorIndexOfTimestamp), cursor.getString(cursorIndexOfEndpoint), cursor.getString(cursorIndexOfRequest), cursor.getString(cursorIndexOfResponse)));
                }
                return result;
            } finally {
                cursor.close();
                statement.release();
            }
        }, $completion);
    }

    @Override
    public Object clear(int upToId, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, () -> {
            // The bound is set before the transaction opens; the outer finally releases the
            // statement even if the delete throws.
            SupportSQLiteStatement clearStatement = __preparedStmtOfClear.acquire();
            clearStatement.bindLong(1, upToId);
            try {
                __db.beginTransaction();
                try {
                    // Returns the number of deleted rows; it is discarded, so clearing an id below
                    // every row still succeeds with nothing removed.
                    clearStatement.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            } finally {
                __preparedStmtOfClear.release(clearStatement);
            }
        }, $completion);
    }
}
