/*
 * Mediates between a WallView screen and the network requesters and local session storage used for
 * wall posts, events, comments, votes, drafts and settings. Most action methods load the logged-in
 * user and do nothing when none is stored. Otherwise they build a URL carrying the session id plus
 * device id and model, may show a progress message, and start a requester with this presenter as
 * its listener. Requesters answer through the listener callbacks further down, which end the
 * view's loading state and pass on results or errors. Cached JSON lives in SessionManager under
 * CacheKeys keys that mostly include the user id, and setView must run before any result can reach
 * the screen.
 */
package app.wall;

import requests.AddFavouriteRequest;
import requests.CalendarRequester;
import requests.CommentRequester;
import requests.DeleteAttachmentRequester;
import requests.DeleteItemRequester;
import requests.DeleteRequester;
import requests.DisableItemRequester;
import requests.FilteredWallRequester;
import requests.PostDetailsRequester;
import requests.ReactionRequester;
import requests.SaveEventRequester;
import requests.StoryLikeHelper;
import requests.UpdateCommentRequester;
import requests.WallItemsRequester;

import api.ReactionApi;
import api.UpdateVoteApi;
import api.ValidateEventApi;

import group.area.AreaJoinPresenter;
import group.area.AreaListener;

import session.CacheKeys;
import session.SessionManager;

import analytics.AppPreferences;

import app.permissions.ActivityResultHelper;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.DocumentDownloadTask;
import app.util.JsonParser;
import app.util.LocalizedStrings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseEventAssistance;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.dto.response.ResponseWallItemComments;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;

import documents.DocumentListResultListener;
import autoplay.AutoplayStatus;

import java.util.ArrayList;

public class WallPresenter implements
        WallActions,
        PostDetailsRequester.PostDetailsListener,
        SaveEventRequester.SaveEventListener,
        ReactionRequester.ReactionListener,
        CalendarRequester.CalendarListener,
        DocumentListResultListener,
        DisableItemRequester.DisableItemListener,
        DeleteItemRequester.DeleteItemListener,
        DeleteAttachmentRequester.DeleteAttachmentListener,
        WallItemsRequester.WallItemsListener,
        UpdateVoteApi.UpdateVoteListener,
        UpdateCommentRequester.UpdateCommentListener,
        ReactionApi.ReactionListener,
        FilteredWallRequester.FilteredWallListener,
        ValidateEventApi.ValidateEventListener,
        DeleteRequester.RemoveFavouriteListener,
        AddFavouriteRequest.AddFavouriteListener,
        StoryLikeHelper.StoryLikeListener,
        CommentRequester.CommentListener,
        AreaListener {

    /**
     * Source for device id and model in every request URL, and for the session singleton, the user
     * lookup and the local helpers.
     */
    private final Context context;
    /**
     * Null until setView is called and may be reset later, so most callbacks check it before use;
     * a few paths (getGroupArea, getCompanyArea, openDocument) dereference it
     * directly and need a view to be set.
     */
    private WallView view;
    /**
     * Key-value store behind all cached JSON, drafts, seen markers and settings in this class.
     */
    private final SessionManager storage;

    /**
     * Only wires storage; callbacks stay silent until setView supplies a screen.
     */
    public WallPresenter(Context context) {
        this.context = context;
        this.storage = SessionManager.getInstance(context);
    }

    /**
     * Event id 0 selects a post key and ignores the date id, while any other event id selects an
     * event key and ignores postId. For example, ("42", 0, 5, u) gives postKey("42", u) and ("42",
     * 7, 3, u) gives eventKey("7", "3", u). getWallItem, loadPostDetails and onWallItemLoaded all
     * go through here, so reads and writes hit the same entry.
     */
    private String buildKey(String postId, int eventId, int eventDateId, String userId) {
        return eventId == 0 ? CacheKeys.postKey(postId, userId) : CacheKeys.eventKey(String.valueOf(eventId), String.valueOf(eventDateId), userId);
    }

    /**
     * Reads the current user's cached client code; null when no user is stored or the JSON cannot
     * be parsed.
     */
    private ResponseClientCode getClientCode() {
        ResponseLogin user = getUserData();
        if (user != null) {
            String json = storage.getString(CacheKeys.clientCodeKey(user.getId()));
            try {
                return JsonParser.parseClientCode(json);
            } catch (HappyException exception) {
                return null;
            }
        }
        return null;
    }

    /**
     * Makes sure a per-user token exists as a side effect and always returns an empty string,
     * which is what the post-details URLs receive in that argument.
     */
    private String touchUserId() {
        ResponseLogin user = getUserData();
        if (user != null) {
            storage.getOrCreateToken(user.getId());
        }
        return "";
    }

    /**
     * The deletion flag and category type go straight into the URL; success or failure returns
     * through this presenter's listener callbacks.
     */
    @Override
    public void deleteItem(String id, Boolean delete, int categoryType) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.deleteItemUrl(user.getSessionId(), id,
                    delete, categoryType, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("DELETING"));
            DeleteItemRequester.request(url, this);
        }
    }

    @Override
    public void setView(WallView view) {
        this.view = view;
    }

    /**
     * Returns the raw response cached by onWallItemLoaded, parsed again; a HappyException from
     * parsing is treated as no cached item.
     */
    @Override
    public ResponseWallItem getWallItem(String postId, int eventId, int eventDateId) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String key = buildKey(postId, eventId, eventDateId, user.getId());
            String json = storage.getString(key);
            try {
                return JsonParser.parseWallItem(json);
            } catch (HappyException exception) {
                return null;
            }
        }
        return null;
    }

    /**
     * Checks a local record through a fresh ActivityResultHelper rather than the session storage
     * used elsewhere here.
     */
    @Override
    public boolean isHidden(String storyId) {
        return new ActivityResultHelper(context).existsLocally(storyId);
    }

    @Override
    public void saveSetting(String settingValue, String settingKey) {
        storage.putString(settingKey, settingValue);
    }

    /**
     * The stored value is the current time in milliseconds; removeSeen deletes the same per-user
     * key.
     */
    @Override
    public void markSeen(String postId) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String key = CacheKeys.seenKey(postId, user.getId());
            storage.putString(key, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void removeSeen(String postId) {
        ResponseLogin user = getUserData();
        if (user != null) {
            storage.remove(CacheKeys.seenKey(postId, user.getId()));
        }
    }

    /**
     * The list position travels in the Bundle under KEY_POSITION so the callbacks reading that key
     * can remove the matching row from the view.
     */
    @Override
    public void addCoworker(String coworkerId, int type, String requestType, int position) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.addCoworkerUrl(user.getSessionId(), coworkerId,
                    type, requestType, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("ADDING"));
            Bundle data = new Bundle();
            data.putInt("KEY_POSITION", position);
            AddFavouriteRequest.request(url, data, this);
        }
    }

    /**
     * The numeric post id is turned into a string for the URL builder.
     */
    @Override
    public void updateVote(int postId, int postDateId, boolean isEvent) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.updateVoteUrl(user.getSessionId(), String.valueOf(postId),
                    postDateId, isEvent, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("UPDATING"));
            UpdateVoteApi.request(url, this);
        }
    }

    /**
     * Looks the area up by id through a new AreaJoinPresenter first. Only when that yields null
     * does it fall back to the company group for the category type. Null when no user is stored.
     */
    @Override
    public CompanyArea getGroupArea(int areaId, int type) {
        CompanyArea area = null;
        ResponseLogin user = getUserData();
        if (user != null) {
            area = new AreaJoinPresenter(view.getActivity(), getUserData(), this).getAreaByType(areaId);
            if (area == null) {
                area = user.getCompany().getGroupByCategoryType(type);
            }
        }
        return area;
    }

    /**
     * Reads from AppPreferences under a key made of a fixed prefix plus the user id; empty string
     * when no user is stored.
     */
    @Override
    public String getUserPassword() {
        String pass = "";
        ResponseLogin user = getUserData();
        if (user != null) {
            pass = AppPreferences.getString("user_pass" + user.getId());
        }
        return pass;
    }

    /**
     * Same lookup scheme as getUserPassword with a different prefix.
     */
    @Override
    public String getUserMail() {
        String mail = "";
        ResponseLogin user = getUserData();
        if (user != null) {
            mail = AppPreferences.getString("user_mail" + user.getId());
        }
        return mail;
    }

    /**
     * Delegates to a new AreaJoinPresenter, passing this presenter as its AreaListener and the id
     * converted to a string.
     */
    @Override
    public CompanyArea getCompanyArea(int id, boolean fields, boolean users, boolean groups) {
        ResponseLogin user = getUserData();
        if (user != null) {
            AreaJoinPresenter presenter = new AreaJoinPresenter(view.getActivity(), user, this);
            return presenter.getArea(String.valueOf(id), false, true, true, 1550);
        }
        return null;
    }

    /**
     * Deserializes with Gson the JSON written by saveDraft under the same per-user draft key; Gson
     * gives null for a null string, so a missing draft comes back as null.
     */
    @Override
    public Draft getDraft(String key) {
        ResponseLogin user = getUserData();
        if (user != null) {
            return new Gson().fromJson(storage.getString(CacheKeys.draftKey(user.getId(), key, "")), Draft.class);

        }
        return null;
    }

    /**
     * Unlike removeDraft, works on the raw key through setFlag and leaves the per-user draft entry
     * in place.
     */
    @Override
    public void clearDraft(String key) {
        storage.setFlag(key);
    }

    @Override
    public void removeDraft(String key) {
        ResponseLogin user = getUserData();
        if (user != null) {
            storage.remove(CacheKeys.draftKey(user.getId(), key, ""));
        }
    }

    /**
     * Stored as the text "true" or "false" so areRemindersEnabled can read it back.
     */
    @Override
    public void setRemindersEnabled(boolean isEnabled) {
        storage.putString(CacheKeys.remindersKey(), Boolean.toString(isEnabled));
    }

    /**
     * A missing value means enabled. Otherwise Boolean.parseBoolean is used, so any stored text
     * other than "true" (case ignored) reads as disabled.
     */
    @Override
    public boolean areRemindersEnabled() {
        String value = storage.getString(CacheKeys.remindersKey());
        if (value == null) return true;
        return Boolean.parseBoolean(value);
    }

    /**
     * Writes the text "true" under the birthday key from CacheKeys.
     */
    @Override
    public void markBirthdaysSeen() {
        storage.putString(CacheKeys.birthdayKey(), "true");
    }

    /**
     * Reads a boolean stored under the literal key "birthday_id".
     */
    @Override
    public boolean isBirthdayHidden() {
        return storage.getBoolean("birthday_id");
    }


    /**
     * The whole draft is serialized with Gson and stored under the per-user key that getDraft and
     * removeDraft use.
     */
    @Override
    public void saveDraft(Draft draft, String key) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String cache = new Gson().toJson(draft);
            storage.putString(CacheKeys.draftKey(user.getId(), key, ""), cache);
        }
    }

    /**
     * Shows a disabling message, then waits for the DisableItem callbacks.
     */
    @Override
    public void disableItem(String postId, boolean isEvent, int id) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.disableItemUrl(user.getSessionId(), postId,
                    isEvent, id, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("DISABLING"));
            DisableItemRequester.request(url, this);
        }
    }


    /**
     * No progress message is shown here, unlike the delete paths.
     */
    @Override
    public void updateComment(String id, Boolean remove, int type) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.updateCommentUrl(user.getSessionId(), id,
                    remove, type, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            UpdateCommentRequester.request(url, this);
        }
    }

    /**
     * The loading message appears only when nothing is cached for this key, so a cached copy can
     * stay on screen during the refresh. The Bundle carries the key parts so onWallItemLoaded can
     * rebuild the same key when caching the response.
     */
    @Override
    public void loadPostDetails(String postId, int eventId, int eventDateId, boolean isEvent, String eventAssistanceType, String question) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String currentPostKey = buildKey(postId, eventId, eventDateId, user.getId());
            String cached = storage.getString(currentPostKey);
            if (view != null && TextUtils.isEmpty(cached)) {
                view.showMessage(LocalizedStrings.get("LOADING"));
            }
            String url;
            // Login state 1 uses the client id from the cached client code, or "0" when none
            // parses, and leaves out the session id, date id and assistance data. Every other
            // state sends the full event URL.
            if (user.getLoginState() == 1) {
                ResponseClientCode clientCode = getClientCode();
                String id = clientCode != null ? String.valueOf(clientCode.getClientId()) : "0";
                url = ApiUrls.postDetailsUrl(
                        id,
                        postId, touchUserId(), eventId, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            } else {
                url = ApiUrls.postDetailsEventUrl(
                        user.getSessionId(),
                        postId,
                        touchUserId(),
                        eventId,
                        eventDateId,
                        isEvent,
                        eventAssistanceType,
                        question, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            }
            Bundle data = new Bundle();
            data.putString("id_post", postId);
            data.putInt("event_id", eventId);
            data.putInt("id_event_date", eventDateId);
            data.putString("user_id", user.getId());
            PostDetailsRequester.request(url, data, this);
        }
    }

    /**
     * Both ids must be numeric strings; Integer.parseInt throws NumberFormatException before any
     * request starts otherwise. No Bundle is sent.
     */
    @Override
    public void registerQrAttendance(String postId, String postDateId) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.validateEventUrl(user.getSessionId(), user.getId(),
                    Integer.parseInt(postId), Integer.parseInt(postDateId), 1, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("VALIDATING"));
            ValidateEventApi.request(url, null, this);
        }
    }

    /**
     * As in addCoworker, KEY_POSITION lets the callback remove the deleted comment's row.
     */
    @Override
    public void deleteComment(String commentId, int type, int position) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.deleteCommentUrl(user.getSessionId(), commentId,
                    type, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("DELETING"));
            Bundle data = new Bundle();
            data.putInt("KEY_POSITION", position);
            DeleteRequester.request(url, data, this);
        }
    }

    @Override
    public void deleteAttachment(String id) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.deleteAttachmentUrl(user.getSessionId(), id, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("DELETING"));
            DeleteAttachmentRequester.request(url, this);
        }
    }

    /**
     * Does not check for a logged-in user and starts the download at once with this presenter as
     * the result listener.
     */
    @Override
    public void openDocument(Document attachment) {
        new DocumentDownloadTask(view.getActivity(), attachment, this, 100).start();
    }

    /**
     * The incoming value is only a fragment; it is replaced by the full URL with session and
     * device data before the request.
     */
    @Override
    public void loadWallItems(String url) {
        ResponseLogin user = getUserData();
        if (user != null) {
            url = ApiUrls.wallItemsUrl(user.getSessionId(), url, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("LOADING"));
            WallItemsRequester.request(url, this);
        }
    }


    /**
     * The filter values are folded into one URL, and results come back through the FilteredWall
     * callbacks.
     */
    @Override
    public void loadFilteredWall(String url, String type, String query, ArrayList order, Boolean desc, int categoryType, ArrayList categories, String postType) {
        ResponseLogin user = getUserData();
        if (user != null) {
            url = ApiUrls.filteredWallUrl(user.getSessionId(), "", url, type
                    , query, order, null, desc, categoryType, categories, postType, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("LOADING"));
            FilteredWallRequester.request(url, null, this);
        }
    }

    /**
     * No progress message is shown; only the callbacks signal the result.
     */
    @Override
    public void loadCalendar(String id, int type, int month, int year, int day, boolean needsFixing) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.calendarUrl(user.getSessionId(), id, type, month, year, day, needsFixing, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            CalendarRequester.request(url, this);
        }

    }


    /**
     * The daily flag is stored as "refresh" in the Bundle; onReloadRequested reloads the wall only
     * when it is true.
     */
    @Override
    public void submitPost(int eventId, Integer dateId, Integer categoryId, boolean daily, String eventTitle, String message, String place, String startDate, String endDate) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.saveEventUrl(user.getSessionId(), eventTitle, eventId, dateId, categoryId, message, place, startDate, endDate, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            Bundle data = new Bundle();
            data.putBoolean("refresh", daily);
            SaveEventRequester.request(url, data, this);
        }
    }

    /**
     * A device token is sent only for anonymous votes; otherwise null goes into the URL.
     */
    @Override
    public void sendVote(Vote vote, String postId) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String deviceToken = null;
            if (vote.isAnnonymous()) {
                deviceToken = storage.getOrCreateToken(user.getId());
            }
            String url = ApiUrls.voteUrl(user.getSessionId(), postId,
                    vote.getValue(), deviceToken, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("SENDING"));
            CommentRequester.request(url, this);
        }
    }

    @Override
    public void sendRating(int type, int id, int rate) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.buildReactionUrl(user.getSessionId(), type, id, rate, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null) view.showMessage(LocalizedStrings.get("SENDING"));
            ReactionApi.send(url, this);
        }
    }

    /**
     * The sending message appears only when clearField is true, so silent sends show no progress.
     */
    @Override
    public void sendMessage(String id, String text, boolean clearField) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.sendMessageUrl(user.getSessionId(), id, text, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceModel(context));
            if (view != null && clearField) {
                view.showMessage(LocalizedStrings.get("SENDING"));
            }
            ReactionRequester.request(url, this);
        }
    }


    /**
     * Uses a key built from the post id alone, with no user check, so the cached preview is shared
     * across users on the device.
     */
    @Override
    public ResponsePreview getPreview(String postId) {
        ResponsePreview preview = null;
        String json = storage.getString(CacheKeys.previewKey(postId));
        try {
            preview = JsonParser.parsePreview(json);
        } catch (HappyException e) {
            // an unreadable cached preview is treated as missing
        }
        return preview;
    }

    /**
     * The date id is sent only for an event story with a non-zero date id; otherwise the URL gets
     * false and an empty string. The isEvent argument becomes 1 or 0 apart from the story's own
     * flag. For example, a story with isEvent() true and date id 9, called with isEvent false,
     * sends 0, true and "9".
     */
    @Override
    public void toggleStoryLike(Story story, boolean isEvent) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url;
            String deviceId = DeviceInfo.getDeviceId(context);
            String deviceModel = DeviceInfo.getDeviceModel(context);
            if (story.isEvent() && story.getIdEventDate() != 0) {
                url = ApiUrls.likeUrl(user.getSessionId(), user.getId(), story.getId(), isEvent ? 1 : 0, story.isEvent(), String.valueOf(story.getIdEventDate()), deviceId, deviceModel);
            } else {
                url = ApiUrls.likeUrl(user.getSessionId(), user.getId(), story.getId(), isEvent ? 1 : 0, false, "", deviceId, deviceModel);
            }
            StoryLikeHelper.request(url, this);
        }
    }

    /**
     * Loads the stored login on every call, so each method sees the current user and gets null
     * after logout.
     */
    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(context);
    }

    /**
     * Empty string when no user is stored.
     */
    @Override
    public String getSessionId() {
        ResponseLogin user = getUserData();
        return user != null ? user.getSessionId() : "";
    }

    @Override
    public AutoplayStatus getImageLoader() {
        ResponseLogin user = getUserData();
        // With no user, "1" is parsed as the autoplay state.
        String cached = user != null ? storage.getString(CacheKeys.autoplayKey(user.getId())) : "1";
        return AppUtils.parseAutoplayState(cached);
    }

    @Override
    public ResponsePersonalGroups getPersonalGroups() {
        // Null for no user, no cached JSON or JSON that fails to parse.
        ResponseLogin user = getUserData();
        if (user != null) {
            String json = storage.getString(CacheKeys.personalGroupsKey(user.getId()));
            if (json != null) {
                try {
                    return JsonParser.parsePersonalGroups(json);
                } catch (HappyException exception) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Only responses with status 1 and a post are cached, stored as the raw response text. The
     * Bundle values from loadPostDetails rebuild the key, so an event_id of 0 lands under the post
     * key.
     */
    @Override
    public void onWallItemLoaded(ResponseWallItem responseWallItem, Bundle bundle, String rawResponse) {
        WallView view = this.view;
        if (view != null) {
            view.finishLoading();
            this.view.showWallItem(responseWallItem);
            if (responseWallItem != null && responseWallItem.getPost() != null && responseWallItem.getStatus() == 1) {
                String postId = bundle.getString("id_post");
                int eventId = bundle.getInt("event_id");
                int eventDateId = bundle.getInt("id_event_date");
                String userId = bundle.getString("user_id");
                String key = buildKey(postId, eventId, eventDateId, userId);
                storage.putString(key, rawResponse);
            }
        }
    }

    /**
     * Any DTO reaching this callback is shown to the user as a load failure.
     */
    @Override
    public void onDtoResponse(BaseDto dto) {
        if (view != null) {
            view.finishLoading();
            view.showLoadFailure();
        }
    }

    @Override
    public void onSendSuccess() {
        if (view != null) {
            view.finishLoading();
            view.showSendSuccess();
        }
    }

    @Override
    public void onEmptyList() {
        WallView view = this.view;
        if (view != null) {
            view.finishLoading();
            view.showEmptyList();
        }
    }

    /**
     * Triggers a reload without finishing the loading state first.
     */
    @Override
    public void onWallChanged() {
        if (view != null) {
            view.reloadWall();
        }
    }

    @Override
    public void onDocumentSent(Document document) {
        /* Do nothing */
    }

    public void onDocumentReady(Document attachment) {

    }

    /**
     * Bundle.getInt gives 0 when KEY_POSITION is absent, so the first row would be removed in that
     * case.
     */
    @Override
    public void onPositionResult(BaseDto dto, Bundle bundle) {
        WallView view = this.view;
        if (view != null) {
            view.removeItemAt(bundle.getInt("KEY_POSITION"));
            view.finishLoading();
        }
    }

    /**
     * Same position handling as onPositionResult.
     */
    @Override
    public void onPositionRemoved(BaseDto dto, Bundle bundle) {
        WallView view = this.view;
        if (view != null) {
            view.removeItemAt(bundle.getInt("KEY_POSITION"));
            view.finishLoading();
        }
    }

    @Override
    public void onDeleteSuccess(BaseDto dto) {
        if (view != null) {
            view.finishLoading();
            view.showDeleteSuccess();
        }
    }

    /**
     * Reloads only when the "refresh" flag set by submitPost is true; other responses are ignored
     * here.
     */
    @Override
    public void onReloadRequested(Bundle bundle) {
        if (view != null && bundle.getBoolean("refresh")) {
            view.reloadWall();
        }
    }

    @Override
    public void onCommentsLoaded(BaseDto dto) {
        if (view != null) {
            view.finishLoading();
            view.showCommentsLoaded();
        }
    }

    @Override
    public void onDtoSaved(BaseDto dto) {
        if (view != null) {
            view.finishLoading();
            view.showCommentSuccess();
        }
    }

    @Override
    public void onDraftSaved(BaseDto dto) {
        if (view != null) {
            view.finishLoading();
            view.showDraftSaved();
        }
    }

    @Override
    public void onRefreshDone() {
        if (view != null) {
            view.finishLoading();
            view.onRefreshDone();
        }
    }

    @Override
    public void onWallLoaded() {
        if (view != null) {
            view.showWallLoaded();
        }
    }

    @Override
    public void onCommentAdded(Comment comment, Bundle bundle, String rawResponse) {
        if (view != null) {
            view.finishLoading();
            view.addComment(comment);
        }
    }

    /**
     * Only the inner response object of the assistance result is handed to the view.
     */
    @Override
    public void onEventAssistanceLoaded(ResponseEventAssistance assistance, Bundle bundle) {
        if (view != null) {
            view.finishLoading();
            view.showEventAssistance(assistance.getResponse());
        }
    }

    @Override
    public void onWallItemCommentsLoaded(ResponseWallItemComments comments) {
        if (view != null) {
            view.showComments(comments);
        }
    }

    /**
     * Wraps the raw response text in a ServiceBadResponseException so the view handles it like
     * other service errors.
     */
    @Override
    public void onBadResponse(String response) {
        if (view != null) {
            view.finishLoading();
            view.errorService(new ServiceBadResponseException(response));
        }
    }

    /**
     * Routes to showException instead of errorService, unlike failureCall.
     */
    @Override
    public void onErrorShown(HappyException exception) {
        if (view != null) {
            view.finishLoading();
            view.showException(exception);
        }
    }

    @Override
    public void onRefreshSuccess(BaseDto dto) {
        if (view != null) {
            view.finishLoading();
            view.showRefreshDone();
        }
    }

    /**
     * Passes the edit and delete permissions on with the area.
     */
    @Override
    public void onAreaLoaded(CompanyArea companyArea, boolean isAdmin, boolean canEdit, boolean canDelete) {
        if (view != null) {
            view.showCompanyArea(companyArea, canEdit, canDelete);
        }
    }

    @Override
    public void onCoworkerAreaSelected(CompanyArea companyArea, boolean mainArea, Coworker coworker) {
        /* Do nothing */
    }

    /**
     * Shared error path: onRequestFailure, onServiceError and onRequestError all end here.
     */
    @Override
    public void failureCall(HappyException exception) {
        if (view != null) {
            view.finishLoading();
            view.errorService(exception);
        }
    }

    @Override
    public void onRequestFailure(HappyException exception) {
        failureCall(exception);
    }

    /**
     * Handled like the other failure callbacks.
     */
    @Override
    public void onServiceError(HappyException exception) {
        failureCall(exception);
    }

    @Override
    public void onRequestError(HappyException exception) {
        failureCall(exception);
    }

    /**
     * Ends the loading state without showing the error.
     */
    @Override
    public void onLoadingError(HappyException exception) {
        if (view != null) {
            view.finishLoading();
        }
    }

    /**
     * Same as onLoadingError: loading ends and nothing is reported.
     */
    @Override
    public void onLoadingFailed(HappyException exception) {
        if (view != null) {
            view.finishLoading();
        }
    }
}
