/*
 * Screen-side contract that WallPresenter drives. Before many requests it calls showMessage, and
 * its callbacks usually call finishLoading followed by a matching show method. It also calls
 * removeItemAt for position-based results and getActivity wherever an Activity is needed for area
 * lookups or document downloads.
 */
package app.wall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.EventAssistance;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.dto.response.ResponseWallItemComments;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import autoplay.AutoplayStatus;

public interface WallView {

    void setRefreshing(boolean refresh);

    void showDeleteSuccess();

    /**
     * Receives already localized text from LocalizedStrings.
     */
    void showMessage(String message);

    void showEventAssistance(EventAssistance assistance);

    void restoreState(Bundle data);

    boolean validateInput(String title, String message, int categoryId);

    void showProgress();

    Boolean isSomethingSelected();

    void reloadWall();

    void showEmptyState();

    /**
     * Receives wrapped bad responses and request failures alike.
     */
    void errorService(HappyException error);

    AutoplayStatus getImageLoader();

    void showLoadFailure();

    void openDocument(Document attachment);

    /**
     * The position is the one sent earlier in a request Bundle under KEY_POSITION.
     */
    void removeItemAt(int position);

    void refreshItems();

    void showEmptyList();

    void clearList();

    /**
     * Called by nearly every presenter callback before results are shown.
     */
    void finishLoading();

    void showSendSuccess();

    /**
     * Must return a live Activity whenever the presenter looks up areas or opens documents.
     */
    Activity getActivity();

    void hideEmptyState();

    void showWarning(String message);

    void updateReaction(Reaction react, String type);

    void showException(HappyException e);

    void showWallLoaded();

    void onRefreshDone();

    void clearEvents();

    void hideKeyboard();

    void showMenu(View v);

    void updateCounter(int seen);

    Story getCurrentStory();

    void showTitle(String title);

    void showWallItem(ResponseWallItem item);

    void showVote(Vote vote);

    void showRefreshDone();

    void showComments(ResponseWallItemComments comments);

    void removeComment(int position);

    void showCommentsLoaded();

    void showCommentSuccess();

    void showNewComment(Comment comment);

    void showDraftSaved();

    void showCompanyArea(CompanyArea companyArea, boolean b, boolean b1);

    String getSearchText();

    void clearSearch();

    void showSearchResult(String term);

    void addComment(Comment comment);

    void showLoadMore();
}
