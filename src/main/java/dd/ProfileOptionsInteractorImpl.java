/*
 * Turns profile-option requests into server URLs built from the logged-in user's session id,
 * device language and app version, and hands them to request helpers that call back into this
 * object. Every request method does nothing when no login is stored. The callbacks reach the
 * attached view only when one is set, so setView must come before results are wanted; failureCall
 * shows the error and ends loading. Saved user info is also cached as raw JSON under a per-user
 * key, which loadUserInfo later parses back.
 */
package dd;

import requests.ProfileLoader;
import requests.UserInfoNetwork;
import requests.UserInfoUpdater;
import requests.OptionDeleter;

import session.CacheKeys;
import session.SessionManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseUserInfo;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.DeviceInfo;

import java.util.ArrayList;

public class ProfileOptionsInteractorImpl implements ProfileOptionsInteractor, UserInfoNetwork.Callback, OptionDeleter.Callback, ProfileLoader.Callback, UserInfoUpdater.Callback {

    private final SessionManager storage;
    private final Context context;
    private ProfileOptionsPresenterView view;

    public ProfileOptionsInteractorImpl(Context context) {
        this.context = context;
        storage = SessionManager.getInstance(context);
    }

    @Override
    public ResponseUserInfo loadUserInfo() {
        // Starts from an empty response, so a missing login or a parse failure still returns a
        // non-null object.
        ResponseUserInfo info = new ResponseUserInfo();
        ResponseLogin user = getUserData();

        if (user != null) {

            String json = storage.getString(CacheKeys.userInfoKey(user.getId()));

            try {
                // On a parse error the exception is only logged and the empty response from above
                // is returned.
                info = JsonParser.parseUserInfo(json);
            } catch (HappyException e) {
                Logger.error("ProfileOptionsInfoInteractor", "json parse", e);
            }
        }
        return info;
    }

    @Override
    public void updateUserInfo(UserInfo infoItem, String userInfoData) {
        ResponseLogin userData = getUserData();

        if (userData != null) {
            // update
            String id = "" + infoItem.getUserInfoId();
            String url = ApiUrls.updateUserInfoUrl(userData.getSessionId(), id, userInfoData, DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context));

            // The bundle carries the sent code and the item through the request, so
            // onUserInfoResponse can tell a delete (empty code) from an update and report the same
            // item.
            Bundle extras = new Bundle();
            extras.putString("code", userInfoData);
            extras.putSerializable("user_info", infoItem);

            UserInfoUpdater.request(url, extras, this);
        }
    }

    @Override
    public void loadProfileOptions() {
        ResponseLogin userData = getUserData();

        if (userData != null) {
            String url = ApiUrls.profileOptionsUrl(userData.getSessionId(), DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context));
            ProfileLoader.request(url, this);
        }
    }

    @Override
    public void saveProfileOptions(int minAge, int maxAge, int optionType, String infoCode, boolean isHide) {
        ResponseLogin userData = getUserData();

        if (userData != null) {
            String url = ApiUrls.saveProfileOptionUrl(userData.getSessionId(), minAge, maxAge, optionType, infoCode, isHide, DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context));


            // The loading indicator is not cancelable; it is closed by finishLoading in a success
            // or failure callback.
            if (view != null) {
                view.startLoading(LocalizedStrings.get("SENDING"), false);
            }

            UserInfoNetwork.request(url, this);
        }
    }

    @Override
    public void deleteOption(int userInfoId) {
        ResponseLogin userData = getUserData();

        if (userData != null) {

            String url = ApiUrls.deleteProfileOptionUrl(userData.getSessionId(), userInfoId, DeviceInfo.getLanguage(context), DeviceInfo.getAppVersion(context));

            if (view != null) {
                view.startLoading(LocalizedStrings.get("DELETING"), false);
            }

            OptionDeleter.request(url, this);
        }
    }

    @Override
    public void failureCall(HappyException e) {
        // Shows the error and then closes any loading indicator opened by saveProfileOptions or
        // deleteOption.
        if (view != null) {
            view.errorService(e);
            view.finishLoading();
        }
    }

    @Override
    public void onOptionsLoaded(ArrayList options) {
        if (view != null) {
            view.showOptions(options);
            view.finishLoading();
        }
    }

    @Override
    public void onUserInfoSaved(ResponseUserInfo responseUserInfo, String stringResponse) {
        // The cache write sits inside the view check, so a result that arrives with no view
        // attached is neither shown nor stored.
        if (view != null) {
            view.showUserInfo(responseUserInfo);

            // save
            ResponseLogin user = getUserData();
            if (user != null) {
                // Stores the raw response string under the same per-user key that loadUserInfo
                // reads.
                storage.putString(CacheKeys.userInfoKey(user.getId()), stringResponse);
            }

            view.finishLoading();
        }
    }

    @Override
    public void onListLoaded(ArrayList options) {
        if (view != null) {
            view.showOptions(options);
            view.finishLoading();
        }
    }

    @Override
    public void onUserInfoResponse(BaseDto baseDto, Bundle bundle) {
        // Only successful responses reach the view; for example, updateUserInfo(item, "") comes
        // back here with an empty code and is reported as onDeleted(item), while any non-empty
        // code gives onUpdated.
        if (view != null && baseDto.isStatusOk()) {
            UserInfo infoItem = (UserInfo) bundle.getSerializable("user_info");

            String code = bundle.getString("code");
            if (TextUtils.isEmpty(code)) {
                view.onDeleted(infoItem);
            } else {
                view.onUpdated(infoItem);
            }
        }
    }

    @Override
    public ResponseLogin getUserData() {
        // The class keeps no copy of the login, so each request method asks
        // ResponseLogin.loadInstance again and uses whatever session is stored at that moment.
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void setView(ProfileOptionsPresenterView view) {
        this.view = view;
    }
}
