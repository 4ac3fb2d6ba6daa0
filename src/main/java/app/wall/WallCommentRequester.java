/*
 * Loads a wall post with its comments for the current login and reports the outcome to a
 * WallRequestCallback, keeping the raw response in the session store. requestComment builds a
 * cache key and a URL, then passes the URL and a Bundle of key parts to WallItemService with this
 * object as listener. onWallItemLoaded rebuilds the same key from that Bundle and stores the raw
 * JSON on success. Every result, including the cache write, is dropped while no callback is set,
 * so setCallback must come before requestComment.
 */
package app.wall;

import network.WallItemService;

import storage.CacheKeys;
import storage.SessionManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.DeviceInfo;

public class WallCommentRequester implements WallRequester, WallItemService.Listener {

    private final SessionManager sessionManager;
    private WallRequestCallback callback;
    private final Context context;

    public WallCommentRequester(Context context) {
        this.context = context;
        sessionManager = SessionManager.getInstance(context);
    }

    /**
     * Does nothing when no login is stored. The loading text is sent only when nothing is cached
     * under this key, so cached posts show no loading message. Login state 1 uses the public URL
     * with a client id from the cached client code, or "0" when none can be read. Any other state
     * uses the session URL with event date, last-page, order and user arguments.
     */
    @Override
    public void requestComment(String idPost, int eventId, int idEventDate, boolean isLast, String order, String userId) {
        ResponseLogin userApp = currentLogin();
        if (userApp != null) {
            String key = buildPostId(idPost, eventId, idEventDate, userApp.getId());
            String postInformationCache = sessionManager.get(key);

            if (this.callback != null && TextUtils.isEmpty(postInformationCache)) {
                this.callback.onTextReceived(LocalizedStrings.get("LOADING"));
            }

            final String url;
            if (userApp.getLoginState() == 1) {
                String clientId = "0";
                ResponseClientCode clientCode = fetchClientCode();
                if (clientCode != null) {
                    clientId = String.valueOf(clientCode.getClientId());
                }
                url = ApiUrls.publicPostUrl(clientId, idPost, loginUserId(), eventId, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            } else {
                url = ApiUrls.postUrl(userApp.getSessionId(), idPost, loginUserId(), eventId, idEventDate, isLast, order, userId, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            }
            // The Bundle carries the key parts, including the user id at request time, so the
            // response handler can rebuild the same cache key.
            Bundle bundle = new Bundle();
            bundle.putString("id_post", idPost);
            bundle.putInt("event_id", eventId);
            bundle.putInt("id_event_date", idEventDate);
            bundle.putString("user_id", userApp.getId());

            WallItemService.load(url, bundle, this);
        }
    }

    /**
     * finishLoading and onWallItem run for every response, even a null one. The raw response is
     * cached only when a post is present and the status is 1.
     */
    @Override
    public void onWallItemLoaded(ResponseWallItem comments, Bundle bundle, String rawResponse) {

        if (this.callback != null) {
            this.callback.finishLoading();
            this.callback.onWallItem(comments);

            if (comments != null && comments.getPost() != null && comments.getStatus() == 1) {
                String postKey = buildPostId(
                        bundle.getString("id_post"),
                        bundle.getInt("event_id"),
                        bundle.getInt("id_event_date"),
                        bundle.getString("user_id")
                );

                sessionManager.put(postKey, rawResponse);
            }
        }
    }

    /**
     * Load errors from the service go to onRequestFailure, whereas failureCall reports through
     * errorService.
     */
    @Override
    public void onWallItemError(HappyException exception) {
        if (this.callback != null) {
            this.callback.finishLoading();
            this.callback.onRequestFailure(exception);
        }
    }

    @Override
    public void setCallback(WallRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void failureCall(HappyException exception) {
        if (this.callback != null) {
            this.callback.finishLoading();
            this.callback.errorService(exception);
        }
    }

    /**
     * Event posts are keyed by event id, event date id and user, without the post id; plain posts,
     * where eventId is 0, use the post id and user. For example, eventId 5 with idEventDate 9
     * gives eventPostKey("5", "9", userId).
     */
    private String buildPostId(String idPost, int eventId, int idEventDate, String userId) {
        String id;
        if (eventId == 0) {
            id = CacheKeys.postKey(idPost, userId);
        } else {
            id = CacheKeys.eventPostKey(String.valueOf(eventId), String.valueOf(idEventDate), userId);
        }
        return id;
    }

    /**
     * Returns an empty string in every case, so both URL builders receive "" for this argument.
     */
    private String loginUserId() {
        ResponseLogin userApp = currentLogin();
        if (userApp != null) {
            sessionManager.getForUser(userApp.getId());
        }
        return "";
    }

    /**
     * Reads and parses the cached client-code JSON for the current user; a HappyException yields
     * null, which requestComment turns into client id "0".
     */
    private ResponseClientCode fetchClientCode() {
        ResponseLogin userApp = currentLogin();
        if (userApp != null) {
            String loginHashKey = CacheKeys.clientCodeKey(userApp.getId());
            try {
                String clientCodeJson = sessionManager.get(loginHashKey);
                return JsonParser.parseClientCode(clientCodeJson);
            } catch (HappyException ignored) {
            }
        }

        return null;
    }

    /**
     * Loads the login anew on each call instead of keeping it in a field.
     */
    public ResponseLogin currentLogin() {
        return ResponseLogin.loadInstance(this.context);
    }
}
