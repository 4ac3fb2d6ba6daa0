/*
 * Wraps DbDataStore's suspend calls in blocking string get, put and remove operations. On top of
 * these it builds typed reads, such as logins, notifications, the chat queue and the account list,
 * by decoding the stored text with Gson. Every access goes through await, which runs the coroutine
 * with runBlocking on the calling thread. The alias methods (read, get, write, save, put,
 * saveString) all end in getString or putString. getInstance replaces the singleton when Koin
 * hands out a different DbDataStore.
 */
package session;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevel.brasarex.db.ChatDB;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWall;

import app.model.CacheItem;

import java.util.ArrayList;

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
    /**
     * A shared singleton; only getInstance replaces it, and it does so while holding the class
     * lock.
     */
    private static SessionManager instance;

    private final DbDataStore cache;

    private SessionManager(DbDataStore cache) {
        this.cache = cache;
    }

    /** The manager over the cache of the running Koin (a new one when Koin was restarted). */
    public static synchronized SessionManager getInstance(Context context) {
        // One per running app: a new Koin start (a new app) gives a new cache.
        DbDataStore cache = KoinJavaComponent.get(DbDataStore.class);
        // Compared by identity: the same DbDataStore keeps the existing manager, and a different
        // one gets a new manager built around it.
        if (instance == null || instance.cache != cache) {
            instance = new SessionManager(cache);
        }
        return instance;
    }

    /** The value stored under the key, or null. */
    public String getString(String key) {
        // Blocks until getCache resumes. A missing key gives a null item, and so getString returns
        // null.
        CacheItem item = await((scope, continuation) -> cache.getCache(key, continuation));
        return item != null ? item.getValue() : null;
    }

    public void putString(String key, String value) {
        // A null value is stored as "", so after putString(k, null) getString(k) returns "" rather
        // than null. Callers that check with TextUtils.isEmpty treat the two the same.
        await((scope, continuation) -> cache.upsertCache(new CacheItem(key, value == null ? "" : value), continuation));
    }

    public void remove(String key) {
        await((scope, continuation) -> cache.deleteCache(key, continuation));
    }

    /** Sets a flag that getBoolean reads. */
    public void setFlag(String key) {
        putString(key, "true");
    }

    public boolean getBoolean(String key) {
        // Only the exact text "true" counts, so a missing key, "" or "TRUE" all give false.
        return "true".equals(getString(key));
    }

    /** The user's device token, made once. */
    public String getOrCreateToken(String userId) {
        String token = getString(CacheKeys.deviceTokenKey(userId));
        // A new token is made only when the entry is missing. After that the stored token is
        // reused, so a second call for user "42" returns the same UUID.
        if (token == null) {
            token = java.util.UUID.randomUUID().toString();
            putString(CacheKeys.deviceTokenKey(userId), token);
        }
        return token;
    }

    public String read(String key) {
        return getString(key);
    }

    public String get(String key) {
        return getString(key);
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    /** The posts of a wall kept under the key (its answer as it came); none when there is none. */
    public ArrayList getStories(String key) {
        String json = getString(key);
        // Parses the stored text as a ResponseWall and returns its getFilteredWall. Empty or
        // missing text gives a new empty list.
        return TextUtils.isEmpty(json) ? new ArrayList() : new Gson().fromJson(json, ResponseWall.class).getFilteredWall();
    }

    /** A list kept as JSON; none when there is none. */
    public ArrayList parseList(String json) {
        // The target is a raw ArrayList, so Gson fills it with its generic types, such as maps for
        // objects and doubles for numbers, instead of DTOs.
        return TextUtils.isEmpty(json) ? new ArrayList() : new Gson().fromJson(json, ArrayList.class);
    }

    public void write(String key, String value) {
        putString(key, value);
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /** Forgets every stored value. */
    public void clearAll() {
        await((scope, continuation) -> cache.deleteCache(continuation));
    }

    /** Forgets the cached answers (every stored value). */
    public void clearCache() {
        clearAll();
    }

    /** Forgets the open session: its id and its token. */
    public void clearSession() {
        remove(CacheKeys.getSessionKey());
        remove(CacheKeys.sessionTokenKey());
    }

    /** Forgets the client account of the current user: its client code and token. */
    public void clearClient() {
        // Reads the current user id first, and both removals build their keys from that id.
        String userId = getString(CacheKeys.currentUserKey());
        remove(CacheKeys.clientCodeKey(userId));
        remove(CacheKeys.clientTokenKey(userId));
    }

    /** The user's stored token (the csrf token sent with some requests). */
    public String getSessionToken(String userId) {
        return getString(CacheKeys.tokenKey(userId));
    }

    /** The token the user's login gave. */
    public String getUserToken(String userId) {
        return getString(CacheKeys.loginTokenKey(userId));
    }

    /** The user's stored profile, as JSON. */
    public String getProfileJson(String userId) {
        return getString(CacheKeys.profileKey(userId));
    }

    /** The user's stored ticket categories, as JSON. */
    public String getTicketList(String userId) {
        return getString(CacheKeys.ticketListKey(userId));
    }

    /** The stored page of a wall (its category in the group), as JSON, or null. */
    public String getCachedWall(String group, String category, String userId) {
        return getString(CacheKeys.wallKey(group, category, userId));
    }

    /** Whether a value is stored under the key. */
    public boolean isCacheFresh(String key) {
        // Checks only that a value is present: any non-empty value counts, however old it is.
        return !TextUtils.isEmpty(getString(key));
    }

    /** The cache serves a user only while one is current. */
    public boolean isCacheEnabled() {
        // A stored empty id counts as no current user.
        return !TextUtils.isEmpty(getString(CacheKeys.currentUserKey()));
    }

    /** The stored working-hours intervals of a tab, as JSON. */
    public String getIntervals(String userId, int type) {
        return getString(CacheKeys.intervalsKey(userId, type));
    }

    /** A stored page of the user's notifications, or null. */
    public ResponseNotifications getNotifications(String userId, int page) {
        String json = getString(CacheKeys.notificationsKey(userId, page));
        // Returns null when that page was never stored.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ResponseNotifications.class);
    }

    /** The queue of chat messages not yet sent; an empty one when none is stored. */
    public ChatDB getChatDB() {
        String json = getString(CacheKeys.chatDbKey());
        // fromJson can also return null, for example when the stored text is "null"; the fallback
        // below covers that case.
        ChatDB chatDB = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ChatDB.class);
        return chatDB != null ? chatDB : new ChatDB();
    }

    public void setChatDB(ChatDB chatDB) {
        putString(CacheKeys.chatDbKey(), new Gson().toJson(chatDB));
    }

    private long pausedAt;

    /** The app went to the background (the time is kept while it stays there). */
    public void pauseSession() {
        pausedAt = System.currentTimeMillis();
    }

    /** The app is in front again. */
    public void resumeSession() {
        pausedAt = 0;
    }

    /** The user's session is over: forgets it. */
    public void endSession() {
        pausedAt = 0;
        clearSession();
    }

    /** The stored login of the user, or null when none is stored. */
    public ResponseLogin loadLogin(String userId) {
        // An empty or null id returns before any key is built from it.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String json = getString(CacheKeys.loginKey(userId));
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ResponseLogin.class);
    }

    /** The stored profile of the user (JSON), or null. */
    public String getProfile(String userId) {
        return getString(CacheKeys.profileKey(userId));
    }

    /**
     * Forgets the current user's cached answers, as clearing the cache in the settings does: the
     * user's stored values but the login, its client and its tokens, so the user stays logged in.
     */
    public void clear() {
        String userId = getString(CacheKeys.currentUserKey());
        String[] kept = {CacheKeys.loginKey(userId), CacheKeys.loginTokenKey(userId), CacheKeys.storedUserKey(userId),
                CacheKeys.clientCodeKey(userId), CacheKeys.clientTokenKey(userId), CacheKeys.tokenKey(userId),
                CacheKeys.currentTokenKey(userId), CacheKeys.oldTokenKey(userId), CacheKeys.fcmTokenKey(userId),
                CacheKeys.oldFcmTokenKey(userId), CacheKeys.deviceTokenKey(userId)};
        // The values are read before the delete because deleteUserCache removes them too;
        // reversing the order would lose the login and the tokens.
        String[] values = new String[kept.length];
        for (int i = 0; i < kept.length; i++) {
            values[i] = getString(kept[i]);
        }
        await((scope, continuation) -> cache.deleteUserCache(userId, continuation));
        for (int i = 0; i < kept.length; i++) {
            // Only keys that held a value are written back, so no new empty entries appear. A
            // stored "" is not null, so it is written back as "".
            if (values[i] != null) {
                putString(kept[i], values[i]);
            }
        }
    }

    /** The logins of a stored account list (CacheKeys.accounts()); empty for none. */
    public ArrayList<ResponseLogin> toAccountList(String json) {
        // Empty text and a decoded null, such as a stored "null", both give an empty list that
        // callers can add to.
        ArrayList<ResponseLogin> accounts = TextUtils.isEmpty(json) ? null
                : new Gson().fromJson(json, new TypeToken<ArrayList<ResponseLogin>>() { }.getType());
        return accounts != null ? accounts : new ArrayList<>();
    }

    /** Adds the login to the device's accounts, in place of an older login of that user. */
    public void addAccount(ResponseLogin login) {
        ArrayList<ResponseLogin> accounts = toAccountList(getString(CacheKeys.accounts()));
        // Removes every earlier entry with the same id, so re-adding a login moves that user to
        // the end: [A, B] plus a newer A gives [B, A].
        accounts.removeIf(account -> account.getId().equals(login.getId()));
        accounts.add(login);
        putString(CacheKeys.accounts(), new Gson().toJson(accounts));
    }

    /** Keeps the user whose session was closed last. */
    public void setLastUser(String userId) {
        putString(CacheKeys.lastUserKey(), userId);
    }

    /**
     * Runs the suspend call to completion on the current thread with runBlocking, which holds up
     * the main thread for as long as the call takes. On interruption it restores the thread's
     * interrupt flag and rethrows as IllegalStateException, so callers never see a checked
     * exception.
     */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored login of that user; with a client id, only when the user's stored client code is
     * of that client.
     */
    public ResponseLogin findLogin(String userId, String clientId) {
        ResponseLogin login = loadLogin(userId);
        // With no client id there is no client check, so the login is returned as loaded, or null.
        if (login == null || TextUtils.isEmpty(clientId)) {
            return login;
        }
        String json = getString(CacheKeys.clientCodeKey(userId));
        ResponseClientCode client = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ResponseClientCode.class);
        // The numeric client id is compared as text, so clientId "7" matches getClientId() 7. A
        // missing client code gives null even when a login exists.
        return client != null && clientId.equals(String.valueOf(client.getClientId())) ? login : null;
    }
}
