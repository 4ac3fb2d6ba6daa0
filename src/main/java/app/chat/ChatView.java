/*
 * Declares the chat screen operations that a presenter or helper can call. They cover composing
 * and sending text, images and files, audio recording state and progress, per-message status
 * updates, and reply, forward, delete and edit actions. They also cover empty, retry and loading
 * states, unread counts, paging and scrolling, and opening documents, company areas, locations,
 * images and nested fragments. getAdapter exposes the ChatAdapter, so callers can use its list
 * methods directly.
 */
package app.chat;

import share.ShareContent;
import upload.ImageResult;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Contact;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.ImageSize;
import com.valtevel.brasarex.beans.LocationEvent;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.dto.response.ResponseChat;
import com.valtevel.brasarex.dto.response.ResponseChatInfo;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface ChatView {

    void showTitle(String title);

    void loadDraft();

    void hideMenu();

    void setPresenter(ShareContent presenter);

    String getUserId();

    void onProgressChanged(float progress);

    int getCurrentPosition();

    void onRecordingStarted();

    void showEmptyState();

    /**
     * Keyed by guid, the same identifier ChatAdapter uses to locate message rows.
     */
    void updateMessageStatus(String guid, int state);

    void setRecordingState(int state);

    void showPlaceholder();

    void showChatInfo(ResponseChatInfo response);

    void showFilePicker();

    void showRetry();

    String getMessageText();

    void sendImage(Uri photoUri);

    boolean hasPendingUpload();

    void setUnreadCount(int count);

    ChatAdapter getAdapter();

    void clearInput();

    void showCamera();

    void showCompanyArea(CompanyArea companyArea, boolean force, boolean ignoreSend, boolean open);

    void showGallery();

    void hideEmptyState();

    void showDocument(Document document);

    void setSelection(int pos);

    void refreshUserStatus();

    void errorService(HappyException he);

    int getMessageCount();

    boolean isRecording();

    void finishLoading();

    /**
     * Lets a caller check whether an event for a given type and area belongs to the chat on
     * screen.
     */
    boolean isCurrentChat(String type, String areaId);

    Activity getActivity();

    String getGroupId();

    void showEmojiPicker();

    void onRecordingStopped();

    void sendFile(Uri fileUri);

    void updateMessage(MsgChat message, boolean ignoreSended);

    void showOptionsMenu();

    String getMessageBody(MsgChat message);

    void shareContact(Contact contact);

    void openCompanyArea(CompanyArea companyArea);

    void openFragment(ChatFragmentView fragment, Bundle b);

    void showMediaMenu();

    void saveChatState();

    void scrollToTop();

    void setListener(ImageResult listener);

    void onChatLoaded(ResponseChat response);

    void openUri(Uri alarmSound);

    void forwardMessage(MsgChat msg);

    void showMessages(ArrayList<String> messages);

    void deleteMessage(MsgChat msg);

    void startLoading(String status, boolean registerKey);

    void showImage(ImageSize size);

    void showNewMessages();

    void loadMoreMessages();

    void showLocation(LocationEvent event);

    void showDialog(String title, String message);

    void clearMessages();

    void replyToMessage(MsgChat message);

    void hideRetry();

    void replyToMessage2(MsgChat message);

    void deleteMessage2(MsgChat message);

    void forwardMessage2(MsgChat message);

    void updateFailedMessage(MsgChat message);

    void cancelEdit();
}
