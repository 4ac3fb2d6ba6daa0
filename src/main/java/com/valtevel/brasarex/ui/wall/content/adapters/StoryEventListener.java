/*
 * Callbacks from the wall's rows to whoever handles them. Each post action passes the Story it
 * concerns, and sharing and the options menu also pass the view a popup is anchored on. A link
 * passes only its text, and the banner and mood rows pass their own bean when closed.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.view.View;

import com.valtevel.brasarex.beans.Banner;
import com.valtevel.brasarex.beans.Mood;
import com.valtevel.brasarex.beans.Story;

/**
 * What the rows of a wall's list tell their presenter: a post, or one of its actions, was tapped;
 * a banner or the mood row was closed.
 */
public interface StoryEventListener {
    void onStoryClicked(Story story);

    void onLikeClicked(Story story);

    void onCommentClicked(Story story);

    void onReactionClicked(Story story);

    void onShareClicked(Story story, View anchor);

    void onVoteClicked(Story story);

    void onSurveyClicked(Story story);

    void onAttendClicked(Story story);

    void onUserClicked(Story story);

    void onDocumentClicked(Story story);

    void onLinkClicked(String link);

    void onOptionsClicked(Story story, View anchor);

    void onBannerClosed(Banner banner);

    void onMoodClosed(Mood mood);
}
