/*
 * Keeps the server's experiment variants in the session store as one JSON map and answers, per
 * user or session, whether an experiment is on. getInstace builds a single cached instance from
 * that JSON. save merges new variants into the stored map and drops the cache, so the next
 * getInstace reads the merged map. An experiment counts as on only when its name maps to variant
 * 1.
 */
package com.valtevel.brasarex.beans;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import session.SessionManager;

/**
 * The server's feature experiments (name → variant), as the login answers carried them; read
 * once per running app and again once new ones are kept.
 */
public class ServerExperiments {

    /**
     * Key of the JSON string in SessionManager; save and getInstace must use the same key.
     */
    private static final String KEY = "server_experiments";
    /**
     * Read and replaced only inside the two synchronized static methods, so access to it is
     * guarded by the class lock.
     */
    private static ServerExperiments instance;

    private final Map<String, Integer> experiments;
    /** The store they were read from: a restarted app (a new store) reads them again. */
    private final SessionManager source;

    private ServerExperiments(Map<String, Integer> experiments, SessionManager source) {
        this.experiments = experiments;
        this.source = source;
    }

    public static synchronized ServerExperiments getInstace(Context context) {
        SessionManager sessions = SessionManager.getInstance(context);
        // != compares object identity, so a different SessionManager instance forces a reread even
        // if its stored JSON is the same.
        if (instance == null || instance.source != sessions) {
            String json = sessions.getString(KEY);
            Map<String, Integer> stored = TextUtils.isEmpty(json) ? null
                    : new Gson().fromJson(json, new TypeToken<Map<String, Integer>>() { }.getType());
            // An empty string, or JSON that Gson turns into null, gives an empty map, so every
            // check answers false instead of failing.
            instance = new ServerExperiments(stored != null ? stored : new HashMap<>(), sessions);
        }
        return instance;
    }

    /**
     * Keeps the experiments of a login answer (ResponseLogin.setInstance) for the next read, with
     * those of the other logins (each name holds its user or session).
     */
    public static synchronized void save(SessionManager sessions, Map<String, Integer> experiments) {
        String json = sessions.getString(KEY);
        Map<String, Integer> kept = TextUtils.isEmpty(json) ? new HashMap<>()
                : new Gson().fromJson(json, new TypeToken<Map<String, Integer>>() { }.getType());
        // Later values win: if the kept map holds "ydev_7"=0 and the new one holds "ydev_7"=1, the
        // stored value becomes 1. Names absent from the new map keep their old values.
        kept.putAll(experiments);
        sessions.putString(KEY, new Gson().toJson(kept));
        // Dropping the cache makes the next getInstace parse the stored map again; a caller still
        // holding the old instance keeps seeing the old values.
        instance = null;
    }

    /** Whether the wall-visualizations experiment is on for the user (variant 1 for "visualizations_<id>"). */
    public boolean getVisualizations(String userId) {
        return isOn("visualizations_" + userId);
    }

    /** Whether the server asked to clean the cached data of this session ("clean_cache_<session>"). */
    public boolean getCleanCache(String session) {
        // An empty or null session answers false without a lookup.
        return !TextUtils.isEmpty(session) && isOn("clean_cache_" + session);
    }

    /** Whether the user's uploads go to the new image container ("new_image_container_<id>"). */
    public boolean getNewImageContainer(String userId) {
        return isOn("new_image_container_" + userId);
    }

    /** Whether the user may turn developer (ydev) mode on ("ydev_<id>"). */
    public boolean getModeYdev(String userId) {
        return isOn("ydev_" + userId);
    }

    /** Whether the settings offer to exempt the app from battery optimization ("whitelist_<id>"). */
    public boolean getWhitelist(String userId) {
        return isOn("whitelist_" + userId);
    }

    private boolean isOn(String name) {
        Integer variant = experiments.get(name);
        // The null check comes before unboxing; variants 0 and 2 both read as off.
        return variant != null && variant == 1;
    }
}
