package session;

import android.content.Context;

import app.model.CacheItem;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.koin.java.KoinJavaComponent;

import storage.DbDataStore;

/**
 * The app's stored values (logins, tokens, cached answers), kept in the encrypted cache
 * (DbDataStore) for the current user. Each call blocks until the cache is done: call it off the
 * main thread where it matters.
 */
public final class SessionManager {
    private static SessionManager instance;

    private final DbDataStore cache;

    private SessionManager(DbDataStore cache) {
        this.cache = cache;
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(KoinJavaComponent.get(DbDataStore.class));
        }
        return instance;
    }

    /** The value stored under the key, or null. */
    public String getString(String key) {
        CacheItem item = await((scope, continuation) -> cache.getCache(key, continuation));
        return item != null ? item.getValue() : null;
    }

    public void putString(String key, String value) {
        await((scope, continuation) -> cache.upsertCache(new CacheItem(key, value == null ? "" : value), continuation));
    }

    public void remove(String key) {
        await((scope, continuation) -> cache.deleteCache(key, continuation));
    }

    /** Forgets every stored value. */
    public void clearAll() {
        await((scope, continuation) -> cache.deleteCache(continuation));
    }

    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
