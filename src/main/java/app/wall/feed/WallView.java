/*
 * Interface the wall presenter drives. It receives whole walls or filtered story lists, progress
 * and loading state, errors and per-row updates, and it gives the presenter its Activity and
 * current stories.
 */
package app.wall.feed;

import android.app.Activity;
import android.os.Bundle;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWall;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Vista del muro.
 */
public interface WallView {

    void showCategory(Category category);

    void updateStory(int position, Story story);

    void showStory(Story story);

    void showEmptyState();

    void showMessage(String message, String tag);

    void hideRefresh();

    void showStoryDetail(Story story);

    void showReaction(int position, int reactionPosition, int newValue);

    ArrayList getStories();

    void showLoading();

    void showProgress(String message);

    void restoreState(Bundle savedInstanceState);

    boolean hasPendingItems();

    void showContent();

    void showDocument(Document document);

    void errorService(HappyException error);

    boolean isLoading();

    /**
     * Gets the whole cached response, whereas showStories gets only the filtered list from a fresh
     * load.
     */
    void showWall(ResponseWall responseWall);

    /**
     * Called by most presenter callbacks after they update the view, so loading indicators end on
     * both success and failure.
     */
    void finishLoading();

    /**
     * The presenter uses this activity to build area lookups and document downloads.
     */
    Activity getActivity();

    ResponseLogin getUserData();

    void showStories(ArrayList stories_response);

    void showReactionCount(int position, int reactionPosition, int newValue);

    void hideKeyboard();

    void clearList();

    /**
     * The position is the one the presenter read from the KEY_POSITION extra.
     */
    void notifyItemChanged(int position);

    /**
     * Called on detach, before the presenter lets the view go.
     */
    void clearItems();

    void showErrorState();

    void showNewStory(Story story);

    void replaceStory(int position, Story story);

    ArrayList filterStories(ArrayList stories);

    void appendStories(ArrayList stories);

    boolean canLoadMore();

    void refreshList();

    void showArea(CompanyArea area, boolean temporalAhead);

    void updateStoryAt(int position, Story story);

    void showVote(Story story, Vote vote);

    void scrollToTop();

    void showEmptyView();
}
