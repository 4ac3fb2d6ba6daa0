/*
 * Fetches group lists, coworker data, area membership changes and new chats from the server for
 * the personal-groups screen. Each public method reads the logged-in user through getUserData,
 * builds a URL from its session id plus the device id and model, and starts a request with this
 * object as its listener. Results come back through the listener callbacks below, which forward
 * them to the view registered with setView and drop them while none is set. The two group loads
 * return the cached copy straight away and send that cached JSON with the request, so the fetched
 * callbacks can skip the cache write and the list update when the server returns the same text.
 */
package data.mapper;

import area.LeaveAreaRequest;
import area.ProductDetailContract;

import requests.CreateChatRequest;
import requests.CoworkerInfoRequest;
import requests.MembersByTypeRequest;
import requests.PersonalGroupsRequest;

import session.CacheKeys;
import session.SessionManager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import group.area.AreaJoinPresenter;

import chat.GroupsRequest;

import java.util.ArrayList;

public class PersonalGroupsInteractorImpl implements PersonalGroupsInteractor,
        PersonalGroupsRequest.Listener,
        GroupsRequest.Listener,
        CoworkerInfoRequest.Listener,
        CreateChatRequest.CreateChatListener,
        MembersByTypeRequest.Listener,
        LeaveAreaRequest.Listener,
        ProductDetailContract.Listener {

    private final static String TAG = "PersonalGroupsInteractor";

    private final Activity activity;
    private final SessionManager cache;
    /**
     * Null until setView is called; every callback and message below checks it first.
     */
    private PersonalGroupsInteractorListener view;

    public PersonalGroupsInteractorImpl(Activity activity) {
        this.activity = activity;
        // Per-user cache of raw JSON responses, keyed through CacheKeys with the user id.
        this.cache = SessionManager.getInstance(activity);
    }

    @Override
    public void setView(PersonalGroupsInteractorListener view) {
        this.view = view;
    }

    @Override
    public ResponsePersonalGroups getPersonalGroups() {

        ResponseLogin userData = getUserData();
        // With no logged-in user no request is sent and the caller gets null.
        if (userData == null) {
            return null;
        }

        String json = cache.get(CacheKeys.groupsKey(userData.getId()));

        ResponsePersonalGroups cachedData = null;
        // A parse failure is only logged, so the method returns null but still sends the network
        // request below.
        try {
            cachedData = JsonParser.parsePersonalGroups(json);
        } catch (HappyException e) {
            Logger.error(TAG, "json parse", e);
        }

        String url = ApiUrls.groupsUrl(
                userData.getSessionId(),
                DeviceInfo.getDeviceId(activity),
                DeviceInfo.getDeviceModel(activity));

        // The loading message appears only when there is no cached JSON; with a cached copy the
        // caller can show that data instead.
        if (view != null && TextUtils.isEmpty(json)) {
            view.showMessage(LocalizedStrings.get("LOADING"));
        }

        Bundle data = new Bundle();
        // The cached text travels with the request so onGroupsFetched or onPersonalGroupsFetched
        // can compare it with the new response.
        data.putString("cache", json);

        PersonalGroupsRequest.execute(url, data, this);

        // The fresh response reaches the view only through a fetch callback, never through this
        // return value.
        return cachedData;
    }

    @Override
    public void requestCoworkerInfo(String id) {
        ResponseLogin userData = getUserData();
        // The result goes to this object as a ProductDetailContract listener, with no extra Bundle
        // data.
        ProductDetailContract.execute(ApiUrls.coworkerInfoUrl(
                userData.getSessionId(),
                id,
                DeviceInfo.getDeviceId(activity),
                DeviceInfo.getDeviceModel(activity)
                ), null, this);
    }

    @Override
    public void createChat(ArrayList users) {
        ResponseLogin userData = getUserData();

        // With no logged-in user nothing is sent and no message is shown.
        if (userData != null) {
            String url = ApiUrls.createChatUrl(
                    userData.getSessionId(),
                    false,
                    1,
                    "",
                    null,
                    "",
                    users,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            if (view != null) {
                view.showMessage(LocalizedStrings.get("CREATING_CHAT"));
            }

            // A successful chat creation or a failure comes back through the CreateChatListener
            // callbacks.
            CreateChatRequest.request(url, this);
        }
    }

    @Override
    public void requestCoworkerProfile(String id) {
        ResponseLogin userData = getUserData();
        if (userData == null) {
            return;
        }

        String url = ApiUrls.coworkerProfileUrl(
                userData.getSessionId(),
                id,
                DeviceInfo.getDeviceId(activity),
                DeviceInfo.getDeviceModel(activity));

        // Uses the CoworkerInfoRequest listener, so failures reach onError and then the view's
        // onCoworkerError.
        CoworkerInfoRequest.execute(url, null, this);
    }

    @Override
    public void leaveArea(CompanyArea area) {
        ResponseLogin userData = getUserData();
        if (userData == null) {
            return;
        }

        String url = ApiUrls.leaveAreaUrl(
                userData.getSessionId(),
                area.getId(),
                DeviceInfo.getDeviceId(activity),
                DeviceInfo.getDeviceModel(activity));

        if (view != null) {
            view.showMessage(LocalizedStrings.get("LEAVING"));
        }

        // The cached entry for this area and user is removed next, whatever the request's result
        // turns out to be.
        LeaveAreaRequest.execute(url, this);
        cache.remove(CacheKeys.leaveAreaKey(area.getId(), userData.getId()));
    }

    @Override
    public ResponseLogin getUserData() {
        // Loads the stored login each time it is called; callers treat null as no logged-in user
        // and skip their request.
        return ResponseLogin.loadInstance(activity);
    }

    @Override
    public CompanyArea findAreaById(String id) {

        ResponseLogin userData = getUserData();
        if (userData == null || TextUtils.isEmpty(id)) {
            return null;
        }

        // A short-lived AreaJoinPresenter is built only to search its cached areas, with no
        // listener passed; a null user or an empty id returns null first.
        AreaJoinPresenter presenter = new AreaJoinPresenter(activity, userData, null);
        return presenter.findCachedArea(id, 1550);
    }

    @Override
    public void loadMembersByType(int type) {
        ResponseLogin userData = getUserData();
        if (userData != null) {
            String url = ApiUrls.membersByTypeUrl(
                    userData.getSessionId(),
                    "",
                    type,
                    DeviceInfo.getDeviceId(activity),
                    DeviceInfo.getDeviceModel(activity));

            // Sent only when a user is logged in; otherwise the call does nothing.
            MembersByTypeRequest.execute(url, false, this);
        }
    }

    @Override
    public ResponsePersonalGroups getGroups() {

        ResponseLogin userData = getUserData();
        if (userData == null) {
            return null;
        }

        // Uses a different cache key from getPersonalGroups, but calls the same groups URL.
        String json = cache.get(CacheKeys.personalGroupsKey(userData.getId()));

        ResponsePersonalGroups cachedData = null;
        try {
            cachedData = JsonParser.parsePersonalGroups(json);
        } catch (HappyException e) {
            Logger.error(TAG, "json parse", e);
        }

        String url = ApiUrls.groupsUrl(
                userData.getSessionId(),
                DeviceInfo.getDeviceId(activity),
                DeviceInfo.getDeviceModel(activity));

        if (view != null && TextUtils.isEmpty(json)) {
            view.showMessage(LocalizedStrings.get("LOADING"));
        }

        Bundle data = new Bundle();
        data.putString("cache", json);

        GroupsRequest.execute(url, data, this);

        return cachedData;
    }

    @Override
    public void onError(HappyException e) {
        if (view != null) {
            view.onCoworkerError(e);
        }
    }

    @Override
    public void onGroupsFetched(ResponsePersonalGroups personalGroupsResponse, Bundle data, String json) {
        if (view == null) {
            return;
        }
        // For example, with "A" cached and "A" returned, only finishLoading runs; with "B"
        // returned, "B" is stored and the view gets the new groups.
        if (!json.equals(data.getString("cache"))) {
            ResponseLogin userData = getUserData();
            if (userData != null) {
                // This callback stores the response under groupsKey.
                cache.put(CacheKeys.groupsKey(userData.getId()), json);
            }
            view.onGroupsLoaded(personalGroupsResponse);
        }
        view.finishLoading();
    }

    @Override
    public void onGroupsReceived(ResponsePersonalGroups personalGroupsResponse) {
        // An empty recommendation list leaves the view unchanged.
        if (view != null && !personalGroupsResponse.getGroups().isEmpty()) {
            view.showRecommendedGroups(personalGroupsResponse.getGroups());
        }
    }

    @Override
    public void onPersonalGroupsFetched(ResponsePersonalGroups personalGroupsResponse, Bundle data, String json) {
        if (view == null) {
            return;
        }
        // Same unchanged-response check as onGroupsFetched, but this callback stores the response
        // under personalGroupsKey.
        if (!json.equals(data.getString("cache"))) {
            ResponseLogin userData = getUserData();
            if (userData != null) {
                cache.put(CacheKeys.personalGroupsKey(userData.getId()), json);
            }
            view.onGroupsLoaded(personalGroupsResponse);
        }
        // Runs even when the response matched the cache, so a pending coworker can still be
        // matched to an area.
        view.selectCoworkerArea();
        view.finishLoading();
    }

    @Override
    public void onRefreshSuccess(BaseDto baseDto) {
        if (view != null) {
            // Tells the view to reload its groups, which in the presenter starts a new group
            // request.
            view.refreshGroups();
            view.finishLoading();
        }
    }

    @Override
    public void onMeetingRoomReceived(MeetingRoom meetingRoom, Bundle data) {
        if (view != null) {
            view.openMeetingRoom(meetingRoom);
            view.finishLoading();
        }
    }

    @Override
    public void onAreaReceived(CompanyArea companyArea, Bundle data) {
        // A null area is ignored, and this callback never calls finishLoading.
        if (view != null && companyArea != null) {
            view.onAreaChosen(companyArea);
        }
    }

    @Override
    public void onCompanyAreaLoaded(CompanyArea area) {
        if (view != null) {
            // finishLoading runs even when no area was loaded.
            if (area != null) {
                view.onAreaSelected(area);
            }
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e) {
        if (view != null) {
            view.errorService(e);
            view.finishLoading();
        }
    }
}
