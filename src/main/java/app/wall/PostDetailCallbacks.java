/*
 * Implemented by the detail's presenter and called from CommentAdapter's rows. The post row uses
 * showStoryOptions and reactOnStory, the header uses toggleEventAccept, and the older-comments row
 * uses loadMoreComments. Comment rows go through getCurrentStory, fetchPreview, the menus,
 * openUrl, openProfile, reportItem and the permission checks canInteract, canComment and getArea.
 */
package app.wall;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Hashtag;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponsePreview;

/**
 * What the rows of a post's detail (the post, its comments) ask of the detail's presenter.
 */
public interface PostDetailCallbacks {
    Story getCurrentStory();

    void sharePost();

    /**
     * Called for the user's own comments; other comments go to showCommentOptions.
     */
    void showCommentMenu(View anchor, Comment comment);

    void openStoryEditor();

    void openEventInvitations();

    void shareStory(int type, Story post, View anchor);

    void openHashtagArea(Hashtag hashtag);

    CompanyArea getAreaForId(String areaId);

    void openGroupByIdentifier(int identifier, String categoryId);

    void loadMoreComments();

    void toggleStoryLike(Story story, boolean done);

    void confirmEventDialog(boolean reset, Story post);

    /**
     * Checked together with canComment and the adapter's own inProcess flag before commenting is
     * offered.
     */
    boolean canInteract();

    void searchHashtag(Hashtag hashtag);

    Category findCategoryForStory(String categoryId, int categoryType);

    void shareStoryUser(Story story);

    boolean isNotReviewed();

    void showStoryOptions(Story post, View anchor);

    void sendPostMessage(String comment);

    /**
     * Called during row binding, so the answer is expected without waiting on a callback.
     */
    ResponsePreview fetchPreview(String url);

    void showStoryIfPending(Story story);

    Lifecycle getLifecycle();

    /**
     * May return null; the adapter checks this before asking isAdmin.
     */
    CompanyArea getArea();

    void uploadVideo(String url);

    void openGroup(int groupId);

    void openCoworkerProfile(Coworker p);

    /**
     * CommentAdapter passes a user id as id and a row type as category.
     */
    void reportItem(String id, String category);

    void openAreaSearch(String text);

    void openUrl(String url);

    void toggleSubscriptionWithConfirm(String subscription, String name, boolean modify, boolean isChecked);

    void openProfile(String coworkerId, String name, String surName);

    void removeFavourite(Story post);

    /**
     * The header row calls this on tap and ignores the returned value.
     */
    boolean toggleEventAccept();

    void reactOnStory(Story story);

    boolean canComment();

    void openActionScreen(Story story, int type);

    void openEventDate(Story story, int idEventDate);

    void showCommentOptions(View anchor, Comment comment);

    boolean canReact();

    void shareStoryOnMail(Story story);
}
