/*
 * Declares what a chat fragment must offer to the code that drives it. This covers loading,
 * refresh and progress indicators, snackbars, toasts, alerts and confirmation dialogs, list
 * updates, pagination and scrolling, search results, and editing or copying a message. It also
 * covers opening profiles, documents, company areas and video calls. Through it callers can reach
 * the hosting Fragment and Activity, its added state and the ClipboardManager. Only declarations
 * are given, so threading and call order are left to the implementing class.
 */
package app.chat;

import android.app.Activity;

import base.BaseView;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import autoplay.AutoplayStatus;

public interface ChatFragmentView extends BaseView {

    void hideSnackbar();

    Fragment getFragment();

    void copyMessage(MsgChat msg);

    void errorService(HappyException he);

    void showBottomSheet();

    void setRefreshing(boolean force);

    void showSnackbar(String message);

    String getText2();

    void openVideocall(String url, String areaId, String meetingRoom);

    void showToast(String message);

    void showLoading();

    void scrollToEnd();

    boolean isSearchActive();

    void setSearchResults(ArrayList response);

    void updateList(ArrayList data);

    void showEditPrompt(String msg, MsgChat pos, boolean isAdmin);

    /**
     * The listener receives the dialog's button click, so the caller decides what confirming does.
     */
    void showConfirmDialog(String message, String subMessage, DialogInterface.OnClickListener listener);

    void hideLoading();

    void editMessage(MsgChat editable);

    void refresh();

    void setUnread(int count);

    void showTypingIndicator(String members);

    void clearSearch();

    void setPosition(int position);

    void showCompanyInfo(CompanyArea pos);

    void showConfirm(String title, String message);

    void openDocument(Document pos);

    void dismissDialogs();

    /**
     * Both this and setAdapter take a ChatAdapter; the interface does not say how the two differ.
     */
    void setChatAdapter(ChatAdapter mAdapter);

    void setAdapter(ChatAdapter chatAdapter);

    void setScrollListener(AutoplayStatus autoplayStatus);

    ArrayList getSelectedItems();

    void showMessage(String actionString);

    void scrollTo(int scrollToPos);

    void openProfile(Coworker coworker);

    void showMessageDetail(MsgChat msg);

    void setProgress(float timePlayed);

    void restoreDraft(Draft draft);

    void showMessageList(ArrayList itemsList);

    void hideMenuItems();

    ClipboardManager getClipboardManager();

    void refreshList();

    void showMenu(ArrayList items, View view);

    boolean isAdded();

    Activity getActivity();

    void clearInput();

    void showLoadingText(String message);

    void finishLoading();

    void loadMore();

    void showAlert(String title, String message);

    void onDismissed();
}
