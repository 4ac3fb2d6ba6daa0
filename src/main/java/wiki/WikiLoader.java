/*
 * Serves wiki data cache-first: loadWiki returns the last cached response at once, or an empty
 * one, and always starts a WikiService fetch. When the fetch returns, onLoaded stores and forwards
 * the JSON only if it differs from the cached copy, then ends loading on the listener. The
 * listener must be set before loading, since a null listener makes both callbacks do nothing.
 */
package wiki;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWiki;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;

import requests.WikiService;

import session.CacheKeys;
import session.SessionManager;

public class WikiLoader implements WikiSource, WikiService.Callback {
    private final Context context;
    private final SessionManager cache;
    private WikiListener listener;

    public WikiLoader(Context context) {
        this.context = context;
        this.cache = SessionManager.getInstance(context);
    }

    @Override
    public void setListener(WikiListener listener) {
        this.listener = listener;
    }

    public ResponseLogin getLoginUser() {
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public ResponseWiki loadWiki(int client_id) {
        String client = "";
        String session_key = "";
        // -1 means no client id was given. A stored login overrides both the client and the
        // session key, so the argument matters only when no one is logged in.
        if (client_id != -1) {
            client = String.valueOf(client_id);
        }

        ResponseLogin loginUser = getLoginUser();
        if (loginUser != null) {
            session_key = loginUser.getSessionId();
            client = loginUser.getCompany().getId();
        }

        ResponseWiki response = new ResponseWiki();
        String cacheKey = CacheKeys.wiki(session_key);
        String cacheData = cache.getString(cacheKey);
        try {
            if (!TextUtils.isEmpty(cacheData)) {
                response = JsonParser.parseWiki(cacheData);
            } else if (listener != null) {
                listener.showMessage(LocalizedStrings.get("LOADING"));
            }
        } catch (HappyException e) {
        }

        String url = ApiUrls.wiki(session_key, client, DeviceInfo.getAppVersion(context), DeviceInfo.getDeviceModel(context));
        Bundle bundle = new Bundle();
        // The cached JSON travels with the request so onLoaded can compare the fresh response
        // against it.
        bundle.putString("cache", cacheData);
        WikiService.fetch(url, bundle, this);
        return response;
    }

    @Override
    public void failureCall(HappyException httpApiError) {
        if (listener != null) {
            listener.errorService(httpApiError);
            listener.finishLoading();
        }
    }

    @Override
    public void onLoaded(ResponseWiki ws, Bundle bundle, String jsonString) {
        // With no listener, the response is neither cached nor shown.
        if (listener == null) return;

        String oldCache = bundle.getString("cache");
        if (!jsonString.equals(oldCache)) {
            // The cache key is recomputed from the login at callback time, not taken from the
            // request.
            ResponseLogin user = getLoginUser();
            String key = "";
            if (user != null) key = user.getSessionId();
            String cacheKey = CacheKeys.wiki(key);
            cache.putString(cacheKey, jsonString);

            listener.showWiki(ws);
        }
        listener.finishLoading();
    }
}
