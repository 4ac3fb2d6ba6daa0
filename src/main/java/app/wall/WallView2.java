/*
 * Operations a wall screen offers to its WallPresenter2. They cover list contents (set, append,
 * reset, refresh, scroll), progress, spinner and retry indicators, dialogs, snackbars and
 * messages, keyboard and input access, and saving and restoring state through Bundles. They also
 * cover navigation to other screens, which mostly receive their arguments in a Bundle. The
 * presenter is attached through setPresenter, and getActivity and getLifecycle expose the host to
 * callers that need it.
 */
package app.wall;

import base.BaseView;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.EventAssistance;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import filters.WallFilter;

import java.util.ArrayList;

public interface WallView2 extends BaseView {
    void showTitle(String title);

    void clearInput();

    void setButtonsVisible(boolean enable, boolean isWritingComment);

    void setPresenter(WallPresenter2 presenter);

    void showProgress();

    void hideProgress();

    void showHint(String hint);

    void resetList();

    void restoreState(Bundle savedState);

    boolean isRefreshing();

    /**
     * Comment and item lists are raw ArrayLists, so their element type is not checked at compile
     * time.
     */
    void appendComments(ArrayList comments);

    void onRestoreArgs(Bundle restoreArgs);

    void showEmptyMessage();

    Reaction getReaction();

    void closeScreen();

    boolean hasMoreItems();

    void refreshList();

    void setComments(ArrayList comments);

    /**
     * Takes the anchor view and four titles, for the copy, modify, text-edit and delete entries.
     */
    void showOptions(View anchor, String copyTitle, String modifyTitle, String textEditTitle, String deleteTitle);

    void enableInput();

    void showEmptyState();

    void dismissDialog();

    void showStoryDetail(Story story);

    void showReaction(final Reaction reaction);

    void showDocument(Document document);

    void scrollToTop();

    void showAssistance(final EventAssistance assistance);

    void showStory(Story story);

    void updateList();

    void showArea(CompanyArea area);

    void showCoworker(Coworker coworker);

    void showFilter(WallFilter.Type filterType, boolean fromProfile);

    void openDetail(Bundle bundle, int eventId);

    /**
     * The anchor view is passed along with the photos.
     */
    void showGallery(ArrayList photos, View anchor);

    void errorService(HappyException exception);

    void saveState(Bundle outState);

    void onCreateView();

    void showError(String message);

    void showSnack(final String message);

    void showMessage(String message);

    ArrayList getComments();

    ArrayList getItems();

    void onSaveArgs(Bundle saveArgs);

    void hideKeyboard();

    String getInputText();

    void openReactions(Bundle arguments);

    void hideRetry();

    void hideSpinner();

    boolean isEmpty();

    /**
     * Receives a pair name and its value as strings.
     */
    void showPair(String pair, String value);

    void showDialogText(String title, String key);

    void scrollToPosition(int position);

    void showRetry();

    void showSpinner();

    String getTitle();

    void showAlert(String title, String key, DialogInterface.OnClickListener listener);

    void showSpinnerRefresh();

    void openEditor(Bundle arguments);

    void openAttendees(Bundle arguments);

    void openEventDetail(Bundle arguments);

    void openShare(Bundle arguments);

    void showConfirm(String title, String message);

    void hideSpinnerRefresh();

    /**
     * Separate listeners handle the yes and no answers.
     */
    void showYesNo(String title, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no);

    /**
     * Takes two listeners, performCallback and openAction, along with a view-count string.
     */
    void showChoiceDialog(String title, DialogInterface.OnClickListener performCallback, DialogInterface.OnClickListener openAction, String viewCount);

    Lifecycle getLifecycle();

    void showWallItem(ResponseWallItem storyPush);

    Activity getActivity();

    void showLoading();

    /** A progress message (loading, sending). */
    void showText(String text);

    void showTitledMessage(String title, String message);

    /** Puts the input's cursor at that index. */
    void setTabIndex(int index);

    void openSearch(Bundle arguments);

    void openGroup(Bundle arguments);
}
