/*
 * Declares the operations a wall screen can ask of its presenter. Some start network work for
 * posts, events, comments, votes, reactions and deletions; others read or write locally cached
 * data such as drafts, seen markers, settings and the logged-in user. In WallPresenter the request
 * methods return nothing and report back later through the WallView given to setView. The getters
 * answer at once from local storage and return null or an empty value when no user is stored.
 */
package app.wall;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseWallItem;

import autoplay.AutoplayStatus;

import java.util.ArrayList;

public interface WallActions {

    void deleteItem(String id, Boolean canDelete, int type);

    void setView(WallView view);

    /**
     * Returns the copy cached by a successful post-details load for the same post or event key, or
     * null when there is none for the current user.
     */
    ResponseWallItem getWallItem(String postId, int eventId, int eventDateId);

    boolean isHidden(String storyId);

    void saveSetting(String settingValue, String settingKey);

    void markSeen(String id);

    void removeSeen(String storyId);

    void addCoworker(String coworkerId, int type, String requestType, int position);

    void updateVote(int postId, int postDateId, boolean isEvent);

    CompanyArea getGroupArea(int areaId, int type);

    String getUserPassword();

    String getUserMail();

    CompanyArea getCompanyArea(int id, boolean fields, boolean users, boolean groups);

    /**
     * The key is a caller-chosen name; the implementation scopes it to the current user, so the
     * same key never reaches another user's draft.
     */
    Draft getDraft(String key);

    void clearDraft(String key);

    void removeDraft(String key);

    void setRemindersEnabled(boolean enabled);

    boolean areRemindersEnabled();

    void markBirthdaysSeen();

    boolean isBirthdayHidden();

    void saveDraft(Draft draft, String key);

    void disableItem(String postId, boolean isEvent, int id);

    void updateComment(String id, Boolean delete, int type);

    /**
     * Chooses between two URL shapes depending on the user's login state; the result arrives
     * through the view, not as a return value.
     */
    void loadPostDetails(String postId, int eventId, int eventDateId, boolean isEvent, String eventAssistanceType, String question);

    void registerQrAttendance(String postId, String postDateId);

    void deleteComment(String commentId, int type, int position);

    void deleteAttachment(String id);

    void openDocument(Document attachment);

    void loadWallItems(String url);

    void loadFilteredWall(String url, String type, String query, ArrayList order, Boolean desc, int categoryType, ArrayList categories, String postType);

    void loadCalendar(String id, int type, int month, int year, int day, boolean needsFixing);

    void submitPost(int eventId, Integer dateId, Integer categoryId, boolean daily, String eventTitle, String message, String place, String startDate, String endDate);

    void sendVote(Vote vote, String postId);

    void sendRating(int type, int id, int rate);

    void sendMessage(String id, String text, boolean clearField);

    ResponsePreview getPreview(String postId);

    void toggleStoryLike(Story story, boolean isEvent);

    ResponseLogin getUserData();

    String getSessionId();

    /**
     * Falls back to the default autoplay state when no user is logged in.
     */
    AutoplayStatus getImageLoader();

    ResponsePersonalGroups getPersonalGroups();
}
