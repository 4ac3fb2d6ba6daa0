/*
 * Implemented by CommentAdapter, which forwards each call to PostDetailCallbacks. The three
 * boolean checks decide which comment actions a row offers.
 */
package app.wall;

import android.view.View;

import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.dto.response.ResponsePreview;

/**
 * What a comment row asks of the list that holds it: the comment's menus, its links, mentions and
 * media, and who may moderate it.
 */
interface CommentActions {
    /**
     * Called while a row binds, so the preview is returned synchronously.
     */
    ResponsePreview getPreview(String url);

    void onVideoPlayed(String videoId);

    void showOwnCommentMenu(View anchor, Comment comment);

    void showCommentMenu(View anchor, Comment comment);

    void openInternalLink(String url);

    boolean isCommentingEnabled();

    boolean isModerator();

    boolean isPostAuthor();

    boolean canAuthorModerate();

    void openUserProfile(String userId, String name, String lastName);

    void onSpanTextClick(String text);

    void onPairSelected(String type, String userId);
}
