/*
 * Loads award categories for a user and reports them to an attached AwardsListCallback.
 * loadCategories needs a stored login. It builds the request URL from the session id, user id,
 * device id and app version, and shows a loading message only when no cached response exists for
 * that user. The user id travels with the request in a Bundle, so the success callback can cache
 * the raw response under the same key. Both completion paths do nothing when no view is attached.
 */
package com.valtevel.brasarex.ui.profile.awards.awards_list;

import awardslist.AwardsListCallback;
import awardslist.AwardsRepository;

import session.CacheKeys;
import session.SessionManager;


import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseAwardsCategories;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import network.ApiClient;

class AwardsListModel implements AwardsRepository, ApiClient.Callback {

    private AwardsListCallback view;
    private final Context context;
    private final SessionManager cache;

    public AwardsListModel(Context context) {
        this.context = context;
        cache = SessionManager.getInstance(context);
    }

    @Override
    public void onCategoriesLoaded(ResponseAwardsCategories categories,
                                   Bundle args, String responseString) {
        if (view != null) {
            view.onCategoriesLoaded(categories);
            // The key comes from the Bundle built in loadCategories, so the cache write matches
            // the key read there. The view is updated before the raw string is stored.
            cache.put(CacheKeys.forUser(args.getString("user_id")), responseString);
            view.finishLoading();
        }
    }

    @Override
    public void loadCategories(String userId) {
        ResponseLogin session = getUserData();
        // Without a stored login, no request is sent and no loading or error message is shown.
        if (session != null) {
            String categoriesUrl = ApiUrls.buildUrl(
                    session.getSessionId(),
                    userId,
                    DeviceInfo.getDeviceId(context),
                    DeviceInfo.getAppVersion(context)
            );
            String cached = cache.get(CacheKeys.forUser(userId));
            // Cached data lets the reload run without the loading message; only a user with no
            // cached response sees it.
            if (view != null && TextUtils.isEmpty(cached)) {
                view.startLoading(LocalizedStrings.get("LOADING"), false);
            }
            Bundle params = new Bundle();
            params.putString("user_id", userId);
            ApiClient.request(categoriesUrl, params, this);
        }
    }

    @Override
    public void attachView(AwardsListCallback view) {
        this.view = view;
    }

    @Override
    public void failureCall(HappyException e) {
        if (view != null) {
            view.errorService(e);
            // finishLoading follows the error so the loading message started in loadCategories is
            // cleared.
            view.finishLoading();
        }
    }

    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(context);
    }
}
