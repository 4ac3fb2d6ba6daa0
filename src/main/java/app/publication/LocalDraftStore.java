/*
 * Implements DraftStore over SessionManager's string store. Drafts and other values are saved as
 * JSON through Gson, under keys that CacheKeys builds from the login id. The login is cached in a
 * field by getUserData or refresh, and most methods read that field; before either call they fall
 * back to null, an empty user part or no action. Publish builds a GET URL from every post field
 * plus the device id and app version, and reports the outcome to the listener when HttpTransport
 * answers.
 */
package app.publication;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.DocumentItem;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.Poll;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import network.HttpTransport;
import session.CacheKeys;
import session.SessionManager;

/**
 * Keeps what writing a post needs in the app's store (drafts by area and category, the anonymous
 * name) and sends the post to the server.
 */
public class LocalDraftStore implements DraftStore {
    private final Context context;
    private final SessionManager storage;
    private PublicationActions listener;
    /**
     * Null until getUserData or refresh runs; publish reads its session id, so one of those calls
     * must come first.
     */
    private ResponseLogin login;

    /** The server's answer to a publication: the post as it keeps it. */
    public static class PublishResponse extends BaseDto {
        @SerializedName("post")
        private Story post;
    }

    public LocalDraftStore(Context context) {
        this.context = context;
        this.storage = SessionManager.getInstance(context);
    }

    @Override
    public void setListener(PublicationActions listener) {
        this.listener = listener;
    }

    @Override
    public ResponseLogin getUserData() {
        login = ResponseLogin.loadInstance(context);
        return login;
    }

    @Override
    public ResponseProfile getProfile() {
        // With no login or no stored JSON, an empty ResponseProfile is returned rather than null.
        String json = login != null ? storage.getProfileJson(login.getId()) : null;
        return TextUtils.isEmpty(json) ? new ResponseProfile() : new Gson().fromJson(json, ResponseProfile.class);
    }

    @Override
    public String getPersonalGroups() {
        return login != null ? storage.getString(CacheKeys.personalGroupsKey(login.getId())) : null;
    }

    /** The login may have changed since the screen opened. */
    @Override
    public void refresh() {
        getUserData();
    }

    private String draftKey(String areaId, String categoryId) {
        // Area and category are joined with an underscore, so area "a1" and category "c2" give the
        // key part "a1_c2".
        return CacheKeys.draftKey(login != null ? login.getId() : "", areaId + "_" + categoryId, "post");
    }

    @Override
    public Draft getDraft(String areaId, String categoryId) {
        String json = storage.getString(draftKey(areaId, categoryId));
        // Returns null, not an empty Draft, when nothing is stored under the key.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Draft.class);
    }

    @Override
    public void saveDraft(Draft draft, String userId, String areaId, String categoryId) {
        // Builds the same key shape as draftKey but with the userId given here, so a draft saved
        // for a user other than the cached login is not found by getDraft.
        storage.putString(CacheKeys.draftKey(userId, areaId + "_" + categoryId, "post"), new Gson().toJson(draft));
    }

    @Override
    public void deleteDraft(String areaId, String categoryId) {
        storage.remove(draftKey(areaId, categoryId));
    }

    @Override
    public String getAnonymousName() {
        return login != null ? storage.getString(CacheKeys.anonymousNameKey(login.getId())) : null;
    }

    @Override
    public void saveAnonymousName(String name) {
        if (login != null) {
            storage.putString(CacheKeys.anonymousNameKey(login.getId()), name);
        }
    }

    /** The text written for a group, kept as its draft text. */
    @Override
    public void saveDetails(String text, String groupId) {
        Draft draft = new Draft();
        draft.setComment(text);
        // Stored under the draft key for area groupId with an empty category, so getDraft(groupId,
        // "") reads it back; it overwrites any draft already there.
        storage.putString(draftKey(groupId, ""), new Gson().toJson(draft));
    }

    @Override
    public ArrayList getSuggestions() {
        return null;
    }

    @Override
    public ResponsePreview getPreview(String text) {
        try {
            // Looks up the cached preview for this exact text; a HappyException from the parser
            // yields null.
            return JsonParser.parsePreview(storage.getString(CacheKeys.previewKey(text)));
        } catch (HappyException e) {
            return null;
        }
    }

    @Override
    public void clearSharedContent() {
        if (login != null) {
            storage.remove(CacheKeys.sharedContentKey(login.getId()));
        }
    }

    @Override
    public void publish(String anonymousName, String storyId, String categoryId, int type, String statusId, String text,
                        ArrayList<String> images, String video, DocumentItem document, String areaId, int visibility,
                        ArrayList mentions, Poll poll, String postId) {
        // Every post field, including images, mentions and the poll, goes into the URL built by
        // ApiUrls, which is then fetched with HttpTransport.get.
        String url = ApiUrls.publishUrl(login.getSessionId(), anonymousName, storyId, categoryId, type, statusId, text,
                images, video, document, areaId, visibility, mentions, poll, postId, DeviceInfo.getDeviceId(context),
                DeviceInfo.getAppVersion(context));
        HttpTransport.get(url, PublishResponse.class, new HttpTransport.Result<PublishResponse>() {
            @Override
            public void onSuccess(PublishResponse response, String body) {
                // The post as the server returns it goes to the listener.
                listener.onPublished(response.post);
            }

            @Override
            public void onError(HappyException error) {
                // A failure reaches the listener twice: first as the error itself, then as
                // onLoadError.
                listener.errorService(error);
                listener.onLoadError();
            }
        });
    }
}
