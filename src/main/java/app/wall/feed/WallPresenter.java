/*
 * Presenter for the wall. Each action loads the logged-in user again, builds a URL from the
 * session id, device id and app version, may show a progress message, and hands the URL to a
 * requester with this presenter as listener. The listener callbacks then update the view, but only
 * while one is attached. Shared state is the nullable view, the last requested page, and
 * SessionManager storage, which keeps cached JSON strings under CacheKeys keys. Both wall loads
 * return the cached wall at once and pass the old cache string in the extras. The callback can
 * then skip a redraw when the new response text matches and store it otherwise.
 */
package app.wall.feed;

import requests.BannerOpener;
import requests.CommentRequester;
import network.CoworkerRequest;
import requests.DeleteRequester;
import requests.FeedRequester;
import requests.StoryLikeHelper;
import requests.VoteRequester;
import requests.WallRequester;
import session.CacheKeys;
import session.SessionManager;
import analytics.AppPreferences;
import group.area.AreaJoinPresenter;
import group.area.AreaListener;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.Banner;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseWall;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.DocumentDownloadTask;
import app.util.JsonParser;
import app.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.HashMap;

import app.permissions.ActivityResultHelper;

import org.json.JSONException;
import org.json.JSONObject;

import documents.DocumentListResultListener;

import api.ReactionApi;

import autoplay.AutoplayStatus;

class WallPresenter implements WallContract, WallRequester.WallListener, FeedRequester.FeedListener,
        CommentRequester.CommentListener, ReactionApi.ReactionListener, VoteRequester.VoteListener,
        DeleteRequester.DeleteListener, DocumentListResultListener, AreaListener, CoworkerRequest.CoworkerListener,
        StoryLikeHelper.StoryLikeListener {

    /**
     * Process-wide SessionManager obtained from the context; it holds cached JSON strings, tokens
     * and cache flags.
     */
    private final SessionManager storage;
    private final Context context;
    /**
     * Null before setView and after detachView; callbacks check it before touching the UI.
     */
    private WallView view;
    /**
     * Set to the page argument of each loadWall or loadRemoteWall call. onCachedWallLoaded reads
     * it to decide whether to store the response.
     */
    private int currentPage = 0;

    public WallPresenter(Context context) {
        this.context = context;
        this.storage = SessionManager.getInstance(context);
    }

    /**
     * Depth-first walk that keys every area and its nested children by getId. For A with children
     * B and C, where B has child D, the entries go in as A, B, D, C, and a later area with the
     * same id overwrites an earlier one.
     */
    private void addAreaToMap(HashMap areasMapTemp, CompanyArea area) {
        areasMapTemp.put(area.getId(), area);
        if (area.getAreas() != null) {
            for (CompanyArea childArea : area.getAreas()) {
                addAreaToMap(areasMapTemp, childArea);
            }
        }
    }

    /**
     * Returns null when there is no user or when parsing the cached string throws HappyException.
     */
    private ResponsePersonalGroups getPersonalGroups() {
        ResponseLogin user = getUserData();
        if (user == null)
            return null;
        String cachePersonalGroups = storage.getString(CacheKeys.personalGroupsKey(user.getId()));
        try {
            return JsonParser.parsePersonalGroups(cachePersonalGroups);
        } catch (HappyException e) {
            return null;
        }
    }

    @Override
    public void onCachedWallLoaded(ResponseWall wall, Bundle extras, String cache) {
        if (view == null)
            return;
        String oldCache = extras.getString("cache");
        if (!TextUtils.isEmpty(oldCache) && cache.equals(oldCache)) {

        } else {
            if (wall != null) {
                if (currentPage == 20) {
                    storage.putString(CacheKeys.wallKey(extras.getString("group"), extras.getString("category"), extras.getString("user_id")), cache);
                }
                view.showWall(wall);
            }
        }
        // Runs on both branches, so the refresh spinner and loading state end even when the
        // content did not change.
        view.hideRefresh();
        view.finishLoading();
    }

    @Override
    public void setView(WallView view) {
        this.view = view;
    }

    @Override
    public void onCoworkersLoaded(ArrayList aItems, String aCache, Bundle aExtras) {
        if (view != null) {
            if (!aItems.isEmpty()) {
                view.appendStories(aItems);
            }
            view.finishLoading();
        }
    }

    @Override
    public void detachView() {
        if (view != null) {
            view.clearItems();
        }
        view = null;
    }

    @Override
    public CompanyArea getFirstArea() {
        ResponseLogin user = getUserData();
        if (user != null
                && user.getCompany().getAreas() != null
                && user.getCompany().getAreas().size() > 0) {
            return user.getCompany().getAreas().get(0);
        }
        return null;
    }

    @Override
    public void onDocumentSent(Document document) {

    }

    @Override
    public AutoplayStatus getPreferences() {
        ResponseLogin user = getUserData();
        String cache = (user != null)
                ? storage.getString(CacheKeys.autoplayKey(user.getId()))
                : "1";
        return AppUtils.parseAutoplayState(cache);
    }

    @Override
    public boolean canUpdateApp() {
        return DeviceInfo.isConnected(context)
                && AppPreferences.getBoolean("update_app");
    }

    @Override
    public ResponsePreview getPreview(String general) {
        String cachePreviews = storage.getString(CacheKeys.previewKey(general));
        ResponsePreview previewResponse = null;
        try {
            previewResponse = JsonParser.parsePreview(cachePreviews);
        } catch (HappyException e) {

        }
        return previewResponse;
    }

    @Override
    public void deleteStory(String cssServlet, int storyId, int position) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.buildDeleteStoryUrl(user.getSessionId(), cssServlet, storyId, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));

            if (view != null) {
                view.showProgress(LocalizedStrings.get("DELETING"));
            }
            Bundle extras = new Bundle();
            extras.putInt("KEY_POSITION", position);
            DeleteRequester.request(url, extras, this);
        }
    }

    @Override
    public void onErrorCall(HappyException error) {
        failureCall(error);
        if (view != null) {
            view.showErrorState();
        }
    }

    @Override
    public void removeCache(String cache) {
        storage.remove(cache);
    }

    @Override
    public ArrayList filterBanners(ArrayList banners) {
        ArrayList<Banner> banners_nuevos = new ArrayList<>();
        for (Banner banner : (ArrayList<Banner>) banners) {
            if (!AppPreferences.isBannerShown(banner.getId())) {
                banners_nuevos.add(banner);
            }
        }
        return banners_nuevos;
    }

    @Override
    public void onCoworkerAreaSelected(CompanyArea area, boolean isSuper, Coworker author) {

    }

    @Override
    public CompanyArea getAreaById(int areaId) {
        ResponseLogin user = getUserData();
        if (user != null) {
            AreaJoinPresenter areaPresenter = new AreaJoinPresenter(view.getActivity(), getUserData(), this);
            return areaPresenter.getArea(String.valueOf(areaId), false, true, true, 1550);
        }

        return null;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    public void onEmptyError(HappyException error) {

    }

    @Override
    public void openBanner(Banner banner) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.buildBannerUrl(user.getSessionId(), banner.getId(), DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            BannerOpener.open(url);
        }
    }

    @Override
    public void onAreaLoaded(CompanyArea area, boolean fromCache, boolean customGroupsAhead, boolean temporalAhead) {
        if (view != null) {
            view.showArea(area, temporalAhead);
        }
    }

    @Override
    public void onDtoResponse(BaseDto aDto) {
        if (view != null) {
            view.showContent();
            view.finishLoading();
        }
    }

    @Override
    public void onWallLoaded(ResponseWall wall, Bundle extras, String cache) {
        if (view == null)
            return;
        String oldCache = extras.getString("cache");
        if (TextUtils.isEmpty(oldCache) || !cache.equals(oldCache)) {
            ArrayList stories = wall.getFilteredWall();
            if (stories != null) {
                storage.putString(CacheKeys.wallKey(extras.getString("group"), extras.getString("category"), extras.getString("user_id")), cache);
                view.showStories(stories);
            }
        }

        view.hideRefresh();
        view.finishLoading();
    }

    /**
     * Null when there is no user or when the cached client code fails to parse.
     */
    public ResponseClientCode getClientCode() {
        ResponseLogin user = getUserData();
        if (user != null) {
            String cacheCode = storage.getString(CacheKeys.clientCodeKey(user.getId()));
            ResponseClientCode codeResponse = null;
            try {
                codeResponse = JsonParser.parseClientCode(cacheCode);
            } catch (HappyException e) {

            }
            return codeResponse;
        }
        return null;
    }

    @Override
    public void onPositionResponse(BaseDto aDto, Bundle extras) {
        if (view != null) {
            int position = extras.getInt("KEY_POSITION");
            view.notifyItemChanged(position);
            view.finishLoading();
        }
    }

    @Override
    public void saveCache(String cache, String key) {
        storage.putString(key, cache);
    }

    @Override
    public void openDocument(Document document) {
        int INTENT_RESULT = 100;
        DocumentDownloadTask documentAsync = new DocumentDownloadTask(view.getActivity(), document, this, INTENT_RESULT);
        documentAsync.start();
    }

    public String getUserToken() {
        // Returns an empty string when no user is loaded.
        ResponseLogin user = getUserData();
        return (user != null) ? storage.getUserToken(user.getId()) : "";
    }

    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.errorService(error);
            view.finishLoading();
        }

    }

    @Override
    public void onDtoSaved(BaseDto aDto) {
        if (view != null) {
            view.showContent();
            view.finishLoading();
        }
    }

    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void sendReaction(int position, int reactionPosition, int reactionIndex) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.buildReactionUrl(user.getSessionId(), position, reactionPosition, reactionIndex, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            if (view != null) {
                view.showProgress(LocalizedStrings.get("SENDING"));
            }

            ReactionApi.send(url, this);
        }
    }

    @Override
    public void sendVote(String idCss, Vote vote) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String identifier = vote.isAnnonymous() ? storage.getUserToken(user.getId()) : null;
            String url = ApiUrls.buildVoteUrl(user.getSessionId(), idCss, vote.getValue(), identifier, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            if (view != null) {
                view.showProgress(LocalizedStrings.get("SENDING"));
            }

            VoteRequester.request(url, this);
        }
    }

    @Override
    public HashMap getAreasMap() {
        HashMap response = new HashMap<>();
        ResponseLogin user = getUserData();
        if (user != null) {
            if (user.getCompany().getAreas() != null) {
                for (CompanyArea area : user.getCompany().getAreas()) {
                    addAreaToMap(response, area);
                }
            }

            String cachePersonalGroups = storage.getString(CacheKeys.personalGroupsKey(user.getId()));
            if (cachePersonalGroups != null) {
                ResponsePersonalGroups personalGroupsResponse = null;
                try {
                    personalGroupsResponse = JsonParser.parsePersonalGroups(cachePersonalGroups);
                } catch (HappyException e) {

                }

                if (personalGroupsResponse != null) {
                    ArrayList<CompanyArea> personalGroups = personalGroupsResponse.getGroups();
                    for (CompanyArea personalGroup : personalGroups) {
                        response.put(personalGroup.getId(), personalGroup);
                    }
                }
            }
        }

        return response;
    }

    @Override
    public void toggleStoryLike(Story story, boolean liked) {
        ResponseLogin user = getUserData();
        if (user == null) return;

        String url;

        if (story.isEvent() && story.getIdEventDate() != 0) {
            url = ApiUrls.buildLikeUrl(user.getSessionId(), user.getId(), story.getId(), liked ? 1 : 0,
                    story.isEvent(), String.valueOf(story.getIdEventDate()),
                    DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
        } else {
            url = ApiUrls.buildLikeUrl(user.getSessionId(), user.getId(), story.getId(), liked ? 1 : 0,
                    false, "",
                    DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
        }

        StoryLikeHelper.request(url, this);
    }

    @Override
    public HashMap getCategoriesMap() {
        ResponseLogin user = getUserData();
        HashMap mapCategories = new HashMap();
        if (user != null) {
            mapCategories = user.getCompany().getMapCategories();
            ResponsePersonalGroups personalGroups = getPersonalGroups();
            if (personalGroups != null) {

                HashMap pgMap = personalGroups.getMapCategories();
                if (pgMap != null) {
                    mapCategories.putAll(pgMap);
                }
            }
        }

        return mapCategories;
    }

    @Override
    public String getStoredCompanyId() {
        ResponseLogin user = getUserData();
        return (user != null) ? storage.getString(CacheKeys.getStoredCompanyIdKey(user.getId())) : "";
    }

    @Override
    public void onBadResponse(String aDtoName) {
        if (view != null) {
            ServiceBadResponseException exception = new ServiceBadResponseException(aDtoName);
            view.errorService(exception);
        }

    }

    @Override
    public void sendComment(String idCss, String comment, boolean annonymous, boolean sendNow) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.buildCommentUrl(user.getSessionId(), idCss, comment, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            if (view != null) {
                view.showProgress(LocalizedStrings.get("SENDING"));
            }

            CommentRequester.request(url, this);
        }
    }

    @Override
    public boolean shouldRequestBatteryExemption() {
        ResponseLogin responseLogin = getUserData();
        if (responseLogin != null && ServerExperiments.getInstace(context).getWhitelist(responseLogin.getId())) {
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName))
                return true;
        }
        return false;
    }

    @Override
    public void onNetworkError(HappyException error) {
        failureCall(error);
    }

    @Override
    public ResponseWall loadWall(String cssServlet, String category, int page, boolean forward, boolean showLoader) {
        currentPage = page;
        ResponseLogin user = getUserData();
        ResponseWall wall = null;
        if (user != null) {
            String can = storage.getCachedWall(cssServlet, category, user.getId());
            try {
                wall = JsonParser.parseWall(can);
            } catch (HappyException e) {

            }

            if (wall == null) {
                wall = new ResponseWall();
                wall.setWall(new ArrayList());
            }
            ResponseClientCode clientCode = getClientCode();
            if (clientCode != null) {
                String clientId = String.valueOf(clientCode.getClientId());
                String url = ApiUrls.buildClientGroupWallUrl(category, clientId, cssServlet, page, forward ? 1 : 0, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
                // Progress is shown only on request, because the cached wall is returned at the
                // same time.
                if (view != null && showLoader) {
                    view.showProgress(LocalizedStrings.get("LOADING"));
                }

                // The old cache string and the three key parts travel with the request so the
                // callback can compare the response and store it under the same wall key.
                Bundle extras = new Bundle();
                extras.putString("cache", can);
                extras.putString("group", cssServlet);
                extras.putString("category", category);
                extras.putString("user_id", user.getId());
                WallRequester.request(url, extras, this);
            }
        }

        return wall;
    }

    @Override
    public void onRefreshDone() {
        if (view != null) {
            view.showContent();
            view.finishLoading();
        }
    }

    @Override
    public ResponseWall loadRemoteWall(String cssServlet, String category, int page, boolean forward, boolean showLoader) {
        // Follows loadWall, but a request is sent only when the stored do_login flag is set, and
        // the category picks the URL builder.
        currentPage = page;
        ResponseWall wall = null;
        ResponseLogin user = getUserData();
        if (user != null) {
            String can = storage.getCachedWall(cssServlet, category, user.getId());
            try {
                wall = JsonParser.parseWall(can);
            } catch (HappyException e) {

            }

            if (wall == null) {
                wall = new ResponseWall();
                wall.setWall(new ArrayList());
            }

            if (AppPreferences.getBoolean("do_login")) {
                String url;
                String token = getUserToken();
                // The category is compared as text, so the values "-2" and "-11" select the
                // category and personal wall builders; every other value gets the group wall URL.
                if (category.equals(String.valueOf(-2))) {
                    url = ApiUrls.buildCategoryWallUrl(user.getSessionId(), token, user.getId(), page, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
                } else if (category.equals(String.valueOf(-11))) {
                    url = ApiUrls.buildPersonalWallUrl(user.getSessionId(), token, user.getId(), page, 1, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
                } else {
                    url = ApiUrls.buildGroupWallUrl(user.getSessionId(), token, category, page, cssServlet, forward ? 1 : 0, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
                }

                // Progress appears when nothing is cached yet or the caller asks for it.
                if (view != null && (TextUtils.isEmpty(can) || showLoader)) {
                    view.showProgress(LocalizedStrings.get("LOADING"));
                }

                Bundle extras = new Bundle();
                extras.putString("cache", can);
                extras.putString("group", cssServlet);
                extras.putString("category", category);
                extras.putString("user_id", user.getId());
                // Adds a timestamp value taken from the built URL to the extras.
                extras.putString("timestamp", ApiUrls.encodeTimestampParam("timestamp", url));
                FeedRequester.request(url, extras, this);
            }
        }

        return wall;
    }

    @Override
    public void onErrorShown(HappyException error) {
        view.errorService(error);
    }

    @Override
    public boolean isUrlAllowed(String url) {
        return new ActivityResultHelper(context).isAllowed(url);
    }

    @Override
    public boolean isInteractiveEnabled() {
        ResponseLogin user = getUserData();
        return user != null
                ? user.getConfig().isInteractiveEnabled()
                : false;
    }

    @Override
    public boolean isCacheValid(String key) {
        return storage.isCacheFresh(key) && storage.isCacheEnabled();
    }

    public void onDocumentDeleted(Document document) {

    }

    @Override
    public void loadSettings() {
        ResponseLogin user = getUserData();
        if (user != null) {
            String init = "";
            String url = ApiUrls.buildCoworkersUrl(user.getSessionId(), init, 8, DeviceInfo.getDeviceId(context), DeviceInfo.getAppVersion(context));
            CoworkerRequest.c(url, null, this);
        }
    }

    @Override
    public void removeMood(String group, String category) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String can = storage.getCachedWall(group, category, user.getId());

            try {
                JSONObject jsonObject = new JSONObject(can);
                JSONObject response = jsonObject.getJSONObject("response");
                response.remove("mood");
                String cachedWallKey = CacheKeys.wallKey(group, category, user.getId());
                storage.putString(cachedWallKey, jsonObject.toString());
            } catch (JSONException e) {
            }
        }

    }

    @Override
    public void markOnboardingSeen() {
        storage.putString(CacheKeys.getOnboardingKey(), "true");
    }
}
