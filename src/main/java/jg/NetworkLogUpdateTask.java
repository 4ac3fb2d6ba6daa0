/*
 * Runs one network log upsert for NetworkLogDaoImpl inside a database transaction and returns
 * Unit.
 */
package jg;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class NetworkLogUpdateTask implements Callable<Unit> {
    public final NetworkLogDaoImpl dao;
    public final NetworkLogEntity entity;

    public NetworkLogUpdateTask(NetworkLogDaoImpl networkLogDaoImpl, NetworkLogEntity networkLogEntity) {
        this.dao = networkLogDaoImpl;
        this.entity = networkLogEntity;
    }

    @Override
    public final Unit call() {
        this.dao.__db.beginTransaction();
        try {
            this.dao.__upsertAdapterOfNetworkLogEntity.upsert(this.entity);
            // Success is marked only after the upsert returns; if it throws, endTransaction in the
            // finally block rolls the change back.
            this.dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
