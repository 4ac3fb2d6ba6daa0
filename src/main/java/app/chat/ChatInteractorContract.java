/*
 * Declares what a chat screen asks of its data layer: network actions such as paging, sending,
 * deleting, forwarding, uploading and creating chats; local storage of chat pages, drafts,
 * previews and the autoplay setting; and reads of device content such as contacts and shared JSON.
 * ChatInteractor implements it, and setView supplies the screen that receives results.
 */
package app.chat;

import android.net.Uri;

import com.valtevel.brasarex.beans.Contact;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.db.ChatDB;
import com.valtevel.brasarex.dto.response.ResponseChat;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;

import java.util.ArrayList;

import parsing.ChatResult;

import autoplay.AutoplayStatus;

public interface ChatInteractorContract {

    void loadChatHistory(String chatId);

    void loadChatInfo(String chatId);

    void sendFile(Uri uri, String type);

    void deleteMessage(MsgChat deleteMsg);

    void saveCache(String chatId, String json);

    ChatDB getChatDB();

    /**
     * In ChatInteractor the return value is the cached page, while a refreshed page reaches the
     * view later.
     */
    ResponseChat getChatPage(String id, int lastTimestamp, int lastId, boolean showLoader);

    void sendMessages(String id, ArrayList msgChatArrayList);

    void saveChatDB(ChatDB chatDB);

    /**
     * ChatInteractor reads only the first entry.
     */
    ChatResult readUriJson(ArrayList<String> uri);

    Draft getDraft(String id, String type);

    void deleteChatItem(String id, int messageId, int userId);

    void saveDraft(Draft draft, String id, String type);

    void openDocument(Document document);

    AutoplayStatus getSizeConfig();

    ResponsePreview getPreview(String url);

    ResponseLogin getUserData();

    void removeDraft(String id, String type);

    void sendNewMessage(MsgChat msgChat);

    void addUserToChat(String id, int userId, String userName, int position);

    void createChat(String coworkerId);

    String buildRequestUrl(String type, String itemId);

    void selectCompanyArea(String id);

    Contact getContact(Uri contactUri);

    void uploadImages(ArrayList<String> imagePaths);

    /**
     * Must be called before requests whose results go to the view.
     */
    void setView(ChatView view);

    void forwardMessages(ArrayList list);

    String readCache(String id);

    void markIntentConsumed();

    void retryMessage(MsgChat chatMsg);

    void sendRetryMessage(MsgChat chatMsg);

    void showDocument(Document document);
}
