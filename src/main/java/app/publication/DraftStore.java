/*
 * Interface between the post-writing presenter and its storage. It covers reads of the logged-in
 * user and profile, drafts keyed by area and category, the anonymous name, cached link previews,
 * and publishing. Publish returns nothing: its outcome goes to the PublicationActions set with
 * setListener, so setListener belongs before publish.
 */
package app.publication;

import com.valtevel.brasarex.beans.DocumentItem;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.Poll;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseProfile;

import java.util.ArrayList;

/**
 * What writing a post keeps and sends: the user's data, drafts by area and category, the
 * anonymous name, and the post itself. The answers go to the listener.
 */
public interface DraftStore {
    void setListener(PublicationActions listener);

    ResponseLogin getUserData();

    ResponseProfile getProfile();

    String getPersonalGroups();

    void refresh();

    Draft getDraft(String areaId, String categoryId);

    /**
     * Unlike the other draft methods, this one takes the user id as a parameter instead of reading
     * it from the stored login.
     */
    void saveDraft(Draft draft, String userId, String areaId, String categoryId);

    void deleteDraft(String areaId, String categoryId);

    String getAnonymousName();

    void saveAnonymousName(String name);

    void saveDetails(String text, String groupId);

    ArrayList getSuggestions();

    ResponsePreview getPreview(String text);

    void clearSharedContent();

    void publish(String anonymousName, String storyId, String categoryId, int type, String statusId, String text,
                 ArrayList<String> images, String video, DocumentItem document, String areaId, int visibility,
                 ArrayList mentions, Poll poll, String postId);
}
