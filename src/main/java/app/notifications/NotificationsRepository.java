/*
 * Implements NotificationsModel by reading the logged-in user's session and issuing network
 * requests whose results come back through the request callbacks. Every operation first loads the
 * login data and does nothing when it is null. Results are pushed to the NotificationsView set
 * with setView, and notifications with their etag are cached in SessionManager per user and filter
 * so later reads can return them at once.
 */
package app.notifications;

import app.api.notifications.MarkAsReadRequest;
import app.api.notifications.NotificationsCountRequest;
import app.api.notifications.NotificationsRequest;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;

import app.requests.NotificationsPageRequest;

import session.CacheKeys;
import session.SessionManager;

import notifications.NotificationHelper;

public class NotificationsRepository implements NotificationsModel, NotificationsRequest.Callback, NotificationsCountRequest.Callback, MarkAsReadRequest.Callback, NotificationsPageRequest.Callback {
    private final Context context;
    private final SessionManager preferences;
    private NotificationsView view;

    public NotificationsRepository(Context ctx) {
        this.context = ctx;
        preferences = SessionManager.getInstance(ctx);
    }

    @Override
    public void setView(NotificationsView view) {
        this.view = view;
    }

    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(context);
    }

    /**
     * Returns the cached response at once and also starts a refresh request; the filter travels in
     * the extras under "type" so onCachedResponse can use the same cache keys.
     */
    @Override
    public ResponseNotifications getCachedNotifications(int filter) {
        ResponseLogin login = getUserData();
        ResponseNotifications cache = null;
        if (login != null) {
            cache = preferences.getNotifications(login.getId(), filter);
            String endpoint = ApiUrls.notificationsUrl(login.getSessionId(), filter,
                    DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            Bundle args = new Bundle();
            args.putInt("type", filter);
            NotificationsRequest.execute(endpoint, args, this);
        }
        return cache;
    }

    @Override
    public void onCachedResponse(ResponseNotifications response, String etag, Bundle extras) {
        ResponseLogin login = getUserData();
        int filter = extras.getInt("type");
        if (login != null) {
            String cached = preferences.getString(CacheKeys.notificationsEtag(login.getId(), filter));
            if (view != null) {
                // The cache and view are only updated when the server etag differs from the stored
                // one; the list refresh and the end of loading happen either way. Nothing runs
                // while no view is set.
                if (!etag.equals(cached) && response != null) {
                    preferences.putString(CacheKeys.notificationsEtag(login.getId(), filter), etag);
                    preferences.putString(CacheKeys.notificationsKey(login.getId(), filter), new Gson().toJson(response));
                    view.appendNotifications(response);
                }
                view.refreshList();
                view.finishLoading();
            }
        }
    }

    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.finishLoading();
        }
    }

    /**
     * The int is handed to the count request as is; the endpoint does not depend on it.
     */
    @Override
    public void requestCount(int filter) {
        ResponseLogin login = getUserData();
        if (login != null) {
            String endpoint = ApiUrls.notificationsCountUrl(login.getSessionId(),
                    DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            NotificationsCountRequest.execute(endpoint, filter, this);
        }
    }

    @Override
    public void markAsRead(String[] ids, boolean status, int request) {
        ResponseLogin login = getUserData();
        if (login != null) {
            String endpoint = ApiUrls.markAsReadUrl(login.getSessionId(), ids, status,
                    DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            MarkAsReadRequest.execute(endpoint, request, this);
        }
    }

    @Override
    public void saveLastSeen(String etag) {
        // Stores the etag under the user's last-seen key and then calls NotificationHelper.clear;
        // both are skipped without a login.
        ResponseLogin login = getUserData();
        if (login != null) {
            preferences.putString(CacheKeys.lastSeenEtag(login.getId()), etag);
            NotificationHelper.clear();
        }
    }

    @Override
    public void requestNotifications(String etag, boolean unreadOnly, int request) {
        ResponseLogin login = getUserData();
        if (login != null) {
            String endpoint = ApiUrls.notificationsPageUrl(login.getSessionId(), etag, unreadOnly,
                    DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            NotificationsPageRequest.execute(endpoint, request, this);
        }
    }

    /**
     * The three result callbacks all go through deliverNotifications, which takes the request code
     * second and the etag third.
     */
    @Override
    public void onPageReceived(ResponseNotifications payload, String nextEtag, int request) {
        deliverNotifications(payload, request, nextEtag);
    }

    @Override
    public void onStatusReceived(ResponseNotifications payload, String nextEtag, int request) {
        deliverNotifications(payload, request, nextEtag);
    }

    @Override
    public void onNotificationsReceived(ResponseNotifications payload, String nextEtag, int request) {
        deliverNotifications(payload, request, nextEtag);
    }

    /**
     * The request code is used as the filter for the etag cache key, so callers of
     * requestNotifications must pass the filter there for the stored etag to match the key
     * getCachedNotifications reads. Loading ends before the payload is checked, so a null payload
     * still stops the spinner but leaves the stored etag and the view's list untouched; unlike
     * onCachedResponse, the response body is not cached.
     */
    private void deliverNotifications(ResponseNotifications payload, int filter, String nextEtag) {
        if (view != null) {
            view.finishLoading();
            if (payload != null) {
                ResponseLogin login = getUserData();
                if (login != null) {
                    preferences.putString(CacheKeys.notificationsEtag(login.getId(), filter), nextEtag);
                }
                view.setNotifications(payload);
            }
        }
    }

    @Override
    public void onServiceError(HappyException error) {
        if (view != null) {
            view.errorService(error);
            view.finishLoading();
        }
    }
}
