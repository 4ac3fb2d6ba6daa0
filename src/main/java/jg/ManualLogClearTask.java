/*
 * Callable handed to CoroutinesRoom.execute by ManualLogDaoImpl.clear; it borrows the DAO's
 * reusable statement and database for one call.
 */
package jg;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Runs the shared clear statement, up to the id, inside a transaction and returns Unit.
 */
public final class ManualLogClearTask implements Callable<Unit> {
    public final ManualLogDaoImpl dao;
    public final int upToId;

    public ManualLogClearTask(ManualLogDaoImpl manualLogDaoImpl, int upToId) {
        this.dao = manualLogDaoImpl;
        this.upToId = upToId;
    }

    @Override
    public final Unit call() {
        SupportSQLiteStatement statement = this.dao.clearStatement.acquire();
        // The id fills the statement's first parameter, bound as a long.
        statement.bindLong(1, upToId);
        try {
            this.dao.__db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.dao.__db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                this.dao.__db.endTransaction();
            }
        } finally {
            // Release happens after endTransaction, and also when the update throws, so the shared
            // statement goes back to the DAO for the next clear.
            this.dao.clearStatement.release(statement);
        }
    }
}
