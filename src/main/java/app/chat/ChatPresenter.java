/*
 * Runs one chat conversation screen. openFragment must run first: it stores the view, creates the
 * service, reads the user, area and category, opens the socket and loads the unsent-message store,
 * and nearly every other method depends on those fields. chatResponse holds the in-memory message
 * list. Incoming or changed messages reach it through toggleFavourite and canEdit. Outgoing
 * messages are built in createMessage, appended and drawn locally, and then handed to
 * submitMessage. buildListItems turns the list into adapter rows with date headers, and failed
 * sends sit in chatDb until showMediaMenu resends them one at a time.
 */
package app.chat;

import share.ShareContent;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.permissions.VideoStorageController;
import app.util.ApiUrls;
import app.util.DateUtils;
import app.util.LocalizedStrings;
import app.util.TokenEncoder;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Contact;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.ImageSize;
import com.valtevel.brasarex.beans.LocationEvent;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.beans.PopupOption;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.beans.UserChat;
import com.valtevel.brasarex.db.ChatDB;
import com.valtevel.brasarex.dto.response.ResponseChat;
import com.valtevel.brasarex.dto.response.ResponseChatInfo;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.options.PopupOptionType;
import app.links.LinkTarget;
import app.browser.LinkHandler;
import upload.ImageResult;
import app.items.ListItem;
import model.ListItemData;
import popup.PopupOptionItem;
import notifications.NotificationHelper;
import parsing.ChatResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

/**
 * Clase para manejar las acciones del detalle del chat
 */
public class ChatPresenter implements ChatView, MessageActions, ChatEventListener {

    /**
     * Created once in openFragment with this presenter as its view, and reused if the fragment is
     * opened again; most network and storage work goes through it.
     */
    protected ChatInteractorContract chatService;
    protected ChatFragmentView chatView;
    protected ChatAdapter chatAdapter;
    /**
     * Current page of messages. Many methods use it without a null check, so they expect
     * onChatLoaded or a fetch to have set it.
     */
    protected ResponseChat chatResponse;
    protected ChatSocket chatSocket;
    protected ResponseLogin userData;
    protected ServerExperiments serverExperiments;
    /**
     * Created fresh in each openFragment call; getMessageCount needs it to exist.
     */
    private MessageCounter messageCounter;
    /**
     * Read from the "is_individual" argument. It gates read receipts in markAsRead and hides the
     * show-conversation option.
     */
    private boolean isIndividual;
    /**
     * Set by markUserChat and later used by clearMessages and showCompanyArea; stays null until a
     * sender has been marked.
     */
    private UserChat lastSender;
    private UserAvailabilityTask loadTask;
    private ChatDB chatDb;
    private CompanyArea area;
    private Category category;
    /**
     * Message being replied to. It is attached to the next message built with canReply and cleared
     * whenever a brand-new message is created or cancelEdit runs.
     */
    private MsgChat replyTarget;
    private LinkHandler linkHandler;
    /**
     * Starts at 50 and is replaced by the loaded message count in onChatLoaded. loadMoreMessages
     * asks for twice this value, and scrollToPosition uses it to step back one page.
     */
    private int pageSize = 50;
    /**
     * Counts incoming messages appended while search is inactive and is passed to scrollTo;
     * setSelection resets it to zero.
     */
    protected int newMessageCount = 0;
    /**
     * Adapter item count recorded just before loadMoreMessages, so scrollToPosition can keep the
     * user near the rows they were viewing.
     */
    private int previousCount = 0;
    /**
     * imageUrls and imageSizes are parallel lists filled one entry per uploaded image by
     * setListener, cleared by showMessages, and copied into the outgoing message by clearInput.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();
    private final ArrayList<ImageSize> imageSizes = new ArrayList<>();
    /**
     * One-shot flag set by showPlaceholder. It makes the next showEmojiPicker skip its redraw and
     * is reset right after.
     */
    private boolean skipReload = false;
    /**
     * Externally shared content. handlePendingShare consumes it, onChatLoaded adds its message to
     * the list, and while it is set loadDraft will not restore a draft.
     */
    private ShareContent shareContent;
    /**
     * Estado actual notificado a la vista
     */
    protected int loadState = 0;

    /**
     * Read receipts are only sent for individual chats; for group chats the list of guids is
     * dropped.
     */
    private void markAsRead(ArrayList<String> guids) {
        if (this.isIndividual) {
            this.chatService.sendMessages(this.getAreaId(), guids);
        }
    }

    /**
     * Wraps the target URL in a UniversalLink and lets it redirect from the current activity;
     * nothing happens before user data is loaded.
     */
    private void openLink(final LinkTarget target) {
        if (this.userData != null) {
            UniversalLink link = new UniversalLink("", target.getUrl());
            link.redirection(this.getActivity());
        }
    }

    protected void initLinkHandler() {
        this.linkHandler = new LinkHandler(this.getActivity());
    }

    @Override
    public void dismiss() {
        // The returned page is discarded, so chatResponse is not replaced here.
        this.fetchMessages(50, true);
    }

    @Override
    public void showPlaceholder() {
        this.skipReload = true;
    }

    @Override
    public void scrollToTop() {
        // Builds a throwaway type-1 message from the current user with empty text, serializes it
        // and sends it straight over the socket without adding it to the list. showFilePicker does
        // the same with a final argument of 1 instead of 0. Nothing is sent when no socket exists.
        UserChat user = new UserChat(this.userData.getId(), this.userData.getFullName(), this.userData.getImage());
        String guid = UUID.randomUUID().toString();
        MsgChat message = new MsgChat(guid, this.getAreaId(), user, "", 1, DateUtils.now(), false, 0);
        String json = ApiUrls.toJson(message);

        if (this.chatSocket != null) {
            this.chatSocket.send(json);
        }
    }

    @Override
    public void replyToMessage2(MsgChat message) {
        // Merges the message into the list at its current position, then stores it in the unsent
        // store and persists that store so it can be resent later.
        this.toggleFavourite(message, false);
        this.cacheMessage(message);
    }

    @Override
    public void shareContact(Contact contact) {
        // A contact-only message; createMessage appends and draws it before submitMessage passes
        // it to the service.
        MsgChat message = this.createMessage(null, "",
                null, null, null,
                "", 0, null, contact, "", "", false, false);

        this.submitMessage(message);
    }

    /**
     * The message guid and its adapter position go to deleteChatItem together with the code 6.
     */
    private void removeMessage(MsgChat message) {
        String ownerId = message.getGuid();

        int position = this.chatAdapter.indexOfGuid(message.getGuid());

        this.chatService.deleteChatItem(ownerId, 6, position);
    }

    /**
     * The message leaves both the in-memory list and the unsent store, and chatDb is saved at once
     * so the removal is persisted.
     */
    private void removeLocal(MsgChat message) {
        this.chatResponse.getMessages().remove(message);
        this.chatDb.removeUnsentMessage(message);
        this.chatService.saveChatDB(this.chatDb);
    }

    private void cacheMessage(MsgChat message) {
        this.chatDb.addUnsentMessage(message);
        this.chatService.saveChatDB(this.chatDb);
    }

    /**
     * Sends the message guid, the current area id and the adapter position with code 6 to
     * addUserToChat.
     */
    private void addFavourite(MsgChat message) {
        String ownerId = message.getGuid();
        String entityId = this.getGroupId();

        int position = this.chatAdapter.indexOfGuid(message.getGuid());
        this.chatService.addUserToChat(ownerId, 6, entityId, position);
    }

    /**
     * Redraws the message list. shouldScroll chooses the replace index and the scroll branch,
     * shouldCache merges unsent messages first, and shouldFade turns on the adapter highlight.
     */
    protected void refreshMessages(boolean shouldScroll, boolean shouldCache, boolean shouldFade) {
        if (this.chatResponse != null) {
            // The videocall status of the loaded chat is pushed first, so the view state is
            // current before the list is drawn.
            setState(this.chatResponse.getVideocallStatus());
        }
        // Guid last saved as the read position for this area. It is handed to the adapter and to
        // scrollToPosition.
        String position = this.chatService.readCache(this.getAreaId());
        // Nothing is drawn while the fragment is detached. An empty or missing list shows the
        // loading state instead.
        if (this.chatView.isAdded()) {
            if (this.chatResponse != null && !this.chatResponse.getMessages().isEmpty()) {
                this.chatView.refresh();

                // With shouldCache true, unsent messages from chatDb are merged into chatResponse
                // in place before the rows are built.
                final ArrayList<ListItem> items = this.buildListItems(shouldCache);

                // The adapter is created only on the first redraw; later redraws swap its rows so
                // scroll position and listeners survive.
                if (this.chatAdapter == null) {
                    this.chatAdapter
                            = new ChatAdapter(this.chatView.getActivity(), this.userData, items,
                            this.userData.getId(), this, this.isIndividual, position, this, this::showRetry);
                    this.chatView.setAdapter(this.chatAdapter);
                } else {
                    int count = items.size();
                    // Example: 120 rows with shouldScroll true gives index 119 and count 120;
                    // without scrolling the index is 0.
                    int index = shouldScroll ? items.size() - 1 : 0;
                    this.chatAdapter.replaceItems(items, index, count);
                }

                this.chatView.showMessageList(items);

                this.chatView.setScrollListener(this.chatService.getSizeConfig());
                this.chatAdapter.setHighlight(shouldFade);

                this.scrollToPosition(shouldScroll, position, items);

                this.chatView.setChatAdapter(this.chatAdapter);
            } else {
                this.chatView.showLoading();
            }
        }
    }

    @Override
    public void showCompanyArea(CompanyArea area, boolean scrollToEnd, boolean scrollToBottom, boolean scrollToSearchResults) {
        // Only area and scrollToBottom are used. With no area and scrollToBottom set, the typing
        // indicator shows the last marked sender, if there is one.
        if (area != null) {
            this.chatView.showCompanyInfo(area);
        } else if (scrollToBottom) {
            if (this.lastSender != null) {
                this.chatView.showTypingIndicator(this.lastSender.getName());
            }
        }
    }

    @Override
    public void showDialog(String title, String text) {
        // The title and text become the message's title and subtitle fields; its body text stays
        // empty.
        this.submitMessage(this.createMessage(null, "",
                null, null, null,
                "", 0, null, null, title, text, false, false));
    }

    @Override
    public void showImage(ImageSize image) {
        // Sends the current input text together with one image.
        this.submitMessage(this.createMessage(null, this.chatView.getText2(),
                null, null, image,
                "", 0, null, null, "", "", false, false));

    }

    @Override
    public void showEmptyState() {
        this.replyTarget = null;
    }

    @Override
    public void sendImage(Uri image) {
        // The service gets the type label "video" here, and "document" in sendFile.
        this.chatService.sendFile(image, "video");
    }

    @Override
    public void hideEmptyState() {
        NotificationHelper.clear();
    }

    /**
     * Handles a message for this conversation. It saves its guid as the read position, appends it
     * without checking for an existing guid, and redraws on the UI thread. It returns false, and
     * does nothing, for other areas.
     */
    @Override
    public boolean canEdit(MsgChat message) {
        boolean result = false;

        if (this.isCurrentArea(message)) {

            //asociamos el guid de la cola
            this.chatService.saveCache(this.getAreaId(), message.getGuid());

            this.chatResponse.getMessages().add(message);
            result = true;

            // An announcement of type 11 with an area id also makes the service load that area's
            // chat history.
            if (!TextUtils.isEmpty(message.getAreaId())) {
                if (message.getAnnouncement() != null) {
                    if (message.getAnnouncement().getType() == 11) {
                        this.chatService.loadChatHistory(message.getAreaId());
                    }
                }
            }

            this.chatView.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ArrayList<ListItem> items = ChatPresenter.this.buildListItems(false);
                    int position = ChatPresenter.this.findGuidIndex(items, message);

                    ChatPresenter.this.chatAdapter.updateItems(items, position);

                    // During search the unread marker points at the last adapter row; otherwise
                    // the counter of new messages grows by one and the view scrolls by it.
                    if (ChatPresenter.this.chatView.isSearchActive()) {
                        int unreadCount = ChatPresenter.this.chatResponse.getMessages().size() > 0 ?
                                (ChatPresenter.this.chatAdapter.getItemCount() - 1) : 0;
                        ChatPresenter.this.chatView.setUnread(unreadCount);
                    } else {
                        ChatPresenter.this.newMessageCount += 1;
                        int count = ChatPresenter.this.newMessageCount;
                        ChatPresenter.this.chatView.scrollTo(count);
                    }
                }
            });
        }


        return result;
    }

    @Override
    public void updateMessage(final MsgChat message, boolean showTitle) {
        // A failed message never reached the server, so it is only removed locally: from the list,
        // from the unsent store and from the adapter. Any other message goes through
        // createMessage's delete branch, which marks it deleted by the current user now, and is
        // then submitted.
        if (message.hasError()) {
            this.removeLocal(message);
            this.chatAdapter.removeMessage(message);
        } else {
            this.submitMessage(this.createMessage(message, this.deletedText(message, showTitle), null, null, null, "", 0, null, null, "", "", false, false));
        }
    }

    @Override
    public void startLoading(String message, boolean visible) {
        this.chatView.showLoadingText(message);
    }

    @Override
    public void showTitle(String title) {
        // A blank title sends nothing. Otherwise canReply is true, so a pending reply target is
        // attached, and the input is cleared afterwards.
        if (!TextUtils.isEmpty(title)) {
            MsgChat message = this.createMessage(null, title,
                    null, null, null,
                    "", 0, null, null, "", "", false, true);
            this.submitMessage(message);
            this.chatView.clearInput();
        }
    }

    @Override
    public int getMessageCount() {
        // Requires openFragment to have created the counter.
        return this.messageCounter.getCount();
    }

    @Override
    public void setPresenter(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Asks the service to load the chat info for the current area.
     */
    public void clearDraft() {
        this.chatService.loadChatInfo(this.getAreaId());
    }

    /**
     * Saves the input as a draft, asks for chat info, and then stores the guid of the last valid
     * adapter message as this area's read position. refreshMessages reads that position the next
     * time the list is drawn.
     */
    @Override
    public void saveChatState() {
        this.saveDraft();
        this.clearDraft();
        if (this.chatAdapter != null) {
            MsgChat last = this.chatAdapter.getLastValidMessage();
            if (last != null) {
                this.chatService.saveCache(this.getAreaId(), last.getGuid());
            }
        }
    }

    @Override
    public void showLocation(LocationEvent event) {
        // Sends a message that carries only the location event.
        this.submitMessage(this.createMessage(null, "",
                null, null, null,
                "", 0, event, null, "", "", false, false));
    }

    @Override
    public void clearMessages() {
        // Uses the sender last marked by markUserChat and does nothing if none has been marked.
        if (this.lastSender != null) {
            this.chatService.createChat(lastSender.getId());
        }
    }

    /**
     * Header rows are MsgChat objects that carry only a date and the header flag.
     */
    private MsgChat createDateHeader(String date) {
        MsgChat container = new MsgChat();
        container.setDate(date);
        container.setHeader(true);
        return container;
    }

    @Override
    public String getMessageBody(MsgChat message) {
        // Shows the sender's name, or the localized "YOU" text when the message belongs to the
        // logged-in user.
        String name = message.getUser().getName();

        if (this.userData.getId().equals(message.getUser().getId())) {
            name = LocalizedStrings.get("YOU");
        }

        return name;
    }

    @Override
    public Activity getActivity() {
        return this.chatView.getActivity();
    }

    @Override
    public void showChatInfo(ResponseChatInfo chatInfo) {
        this.setState(chatInfo.getVideocallStatus());
    }

    @Override
    public void errorService(HappyException error) {
        this.chatView.errorService(error);
    }

    /**
     * Prepares an unsent message for another attempt. The audio duration is normalized ("" becomes
     * "0", "12" stays "12"; non-numeric text throws NumberFormatException), and the date is reset
     * to now. pendingRemove decides the deleted flag and whether sendRetryMessage or
     * sendNewMessage is used. The adapter is told first, so it can show the row as resending.
     */
    @Override
    public void forwardMessage(MsgChat unsent) {
        int duration;
        if (!TextUtils.isEmpty(unsent.getAudioDuration())) {
            duration = Integer.parseInt(unsent.getAudioDuration());
        } else {
            duration = 0;
        }
        unsent.setDate(DateUtils.toIsoString(new Date()));
        boolean result = unsent.getPendingRemove();
        int removed = result ? 1 : 0;
        unsent.setAudioDuration(String.valueOf(duration));
        unsent.setDeleted(removed);
        if (this.chatAdapter != null) {
            this.chatAdapter.resendMessage(unsent.getGuid());
        }

        if (!result) {
            this.chatService.sendNewMessage(unsent);
        } else {
            this.chatService.sendRetryMessage(unsent);
        }
    }

    @Override
    public ChatAdapter getAdapter() {
        return this.chatAdapter;
    }

    @Override
    public void updateMessageStatus(String id, int previousState) {
        // id goes into the message's path field and previousState into its audio duration.
        MsgChat message = this.createMessage(null, "",
                null, null, null,
                id, previousState, null, null, "", "", false, false);
        this.submitMessage(message);
    }

    @Override
    public void setUnreadCount(int newCount) {
        // Passes the count to the adapter's toggleFavourite.
        this.chatAdapter.toggleFavourite(newCount);
    }

    @Override
    public void forwardMessage2(final MsgChat message) {
        // Merges the message in place without moving it.
        this.toggleFavourite(message, false);
    }

    @Override
    public String getUserId() {
        // Returns the area name, or an empty string before an area has been read.
        return this.area != null ? this.area.getName() : "";
    }

    @Override
    public void refreshUserStatus() {
        this.loadGroupMembers();
    }

    @Override
    public void copyText(String text) {

        // Wraps the text as the URL of an mp4 document named "Video", and opens it only when
        // VideoStorageController reports that it is not cached under that document's cache name.
        Document file = new Document();
        file.setName("Video");
        file.setType("mp4");
        file.setUrl(text);
        VideoStorageController helper = new VideoStorageController(this.chatView.getContext());
        if (!helper.isCached(file.getNameCache())) {
            this.chatView.openDocument(file);
        }
    }

    @Override
    public void showDocument(Document document) {
        this.chatService.openDocument(document);
    }

    @Override
    public void replyToMessage(MsgChat message) {
        // Only type-1 messages sent by someone else are passed to the view's copyMessage.
        if (message.getType() == 1) {
            if (!message.getUser().getId().equals(this.userData.getId())) {
                this.chatView.copyMessage(message);
            }
        }
    }

    @Override
    public void sendFile(Uri image) {
        this.chatService.sendFile(image, "document");
    }

    @Override
    public void showRetry() {
        // The request URL for this area is encoded into a token and then URL-encoded into the join
        // address. UTF-8 is always supported, so the catch branch is not expected to run; if it
        // did, an empty URL would still be opened. The state moves to 2 before the videocall
        // opens.
        String token = TokenEncoder.encode(this.chatService.buildRequestUrl(this.getAreaId(), ""));
        String url = "";
        try {
            url = "https://admin.example/api/chat/videochat_join?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.setState(2);
        this.chatView.openVideocall(url, this.getAreaId(), "");
    }

    @Override
    public void hideRetry() {
        // Cancels the availability task started by showNewMessages, allowing interruption; nothing
        // happens before one has started.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
    }

    @Override
    public String getMessageText() {
        // The individual-chat text takes precedence over the create restriction and is prefixed
        // with the area name. Restriction 2 and restriction 3 each pick their own text, and any
        // other value falls back to the general one.
        String response;
        if (this.isIndividualChat()) {
            response = this.getUserId() + ". " + LocalizedStrings.get("CHAT_CREATE_DISABLED_INDIVIDUAL");
        } else if (this.getChatType() == 2) {
            response = LocalizedStrings.get("CHAT_CREATE_DISABLED_PUBLISHER");
        } else if (this.getChatType() == 3) {
            response = LocalizedStrings.get("CHAT_CREATE_DISABLED_ADMIN");
        } else {
            response = LocalizedStrings.get("CHAT_CREATE_DISABLED");
        }
        return response;
    }

    /**
     * Returns the matching row's index plus one, or 0 when the guid is absent or the list is
     * empty. Example: a match at index 4 returns 5. It never returns -1, and every row value is
     * cast to MsgChat.
     */
    private int indexOfGuid(String guid, ArrayList<ListItem> items) {
        int result = 0;

        for (int i = 0; i < items.size(); i++) {
            String localGuid = ((MsgChat) items.get(i).getValue()).getGuid();

            if (localGuid.equals(guid)) {
                result = i + 1;
                break;
            }
        }

        return result;
    }

    @Override
    public Fragment getFragment() {
        return this.chatView.getFragment();
    }

    @Override
    public boolean hasPendingUpload() {

        return this.shareContent != null;
    }

    @Override
    public void clearInput() {
        // The image lists are copied, so showMessages clearing the fields later does not empty
        // this message's images.
        final MsgChat message = this.createMessage(null, this.chatView.getText2(),
                new ArrayList<>(this.imageSizes), new ArrayList<>(this.imageUrls), null,
                "", 0, null, null, "", "", false, false);
        this.submitMessage(message);
        this.chatView.clearInput();
    }

    @Override
    public void openFragment(ChatFragmentView view, Bundle extras) {

        // The view is stored first because every later step reads from it.
        this.chatView = view;

        if (this.chatService == null) {
            this.chatService = new ChatInteractor(this.chatView.getActivity());
            this.chatService.setView(this);
        }

        this.chatView.dismissDialogs();
        this.userData = this.chatService.getUserData();
        this.serverExperiments = ServerExperiments.getInstace(this.chatView.getActivity());
        this.messageCounter = new MessageCounter();
        // Arguments are read before hideMenu, because the socket only joins a group once an area
        // is known.
        this.readArguments(extras);
        this.hideMenu();
        this.initLinkHandler();
        // The socket was just recreated by hideMenu; the refresh indicator starts only if it
        // already reports being connected.
        if (this.chatSocket != null && this.chatSocket.isConnected()) {
            this.chatView.setRefreshing(true);
        }
        this.handlePendingShare();
        // chatDb is assigned last, after pending share handling has run.
        this.chatDb = this.chatService.getChatDB();
    }

    /**
     * Consumes shared content. Only the first matching case runs, in this order: subject (plus
     * text), text, image URIs, file URIs, contact URIs, then a shared message. Example: subject
     * "Report" and text "Q3" show "Report Q3".
     */
    private void handlePendingShare() {
        if (this.shareContent != null) {
            this.chatService.markIntentConsumed();

            if (!TextUtils.isEmpty(this.shareContent.getSubject())) {
                StringBuilder result = new StringBuilder();
                result.append(this.shareContent.getSubject());

                if (!TextUtils.isEmpty(this.shareContent.getText())) {
                    result.append(" ").append(this.shareContent.getText());
                }

                this.chatView.showMessage(result.toString());
            } else if (!TextUtils.isEmpty(this.shareContent.getText())) {
                this.chatView.showMessage(this.shareContent.getText());
            } else if (this.shareContent.getUris().size() > 0
                    && this.shareContent.isImageShare()) {
                this.chatView.updateList(this.shareContent.getUris());
            } else if (this.shareContent.getUris().size() > 0 && this.shareContent.isFileShare()) {
                this.chatView.setSearchResults(this.shareContent.getUris());
            } else if (this.shareContent.getUris().size() > 0
                    && this.shareContent.isContactShare()) {

                // The parsed contact data must contain at least one mention, because get(0) reads
                // the first one.
                ChatResult result = chatService.readUriJson(shareContent.getUris());

                this.chatView.showConfirm(result.getError().getText(),
                        result.getMentions().get(0).getText());

            } else if (this.shareContent.getMessage() != null) {
                // forward is true, so the shared message gets a new guid, the current user and
                // area, and the current time.
                this.submitMessage(this.createMessage(this.shareContent.getMessage(), "",
                        null, null, null,
                        "", 0, null, null, "", "", true, false));
            }
        }
    }

    @Override
    public void hideMenu() {
        // Each call creates a new socket for the session and user and attaches this presenter to
        // it. The group is joined with the company id and area id only when an area exists, and
        // nothing happens without user data.
        if (this.userData != null) {
            this.chatSocket = ChatSocket.create(this.chatView.getActivity(),
                    this.userData.getSessionId(), this.userData.getId());
            this.chatSocket.attach(this);
            if (this.area != null) {
                this.chatSocket.joinGroup(this.userData.getCompany().getId(), this.getAreaId());
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return this.loadState;
    }

    @Override
    public void openLink(String nickname) {
        ChatPresenter presenter = this;
        if (nickname.contains("links.customer.example")) {
            this.linkHandler.handle(target -> presenter.openLink(target), nickname);
        } else {
            this.chatView.showToast(nickname);
        }
    }

    /**
     * position starts as the one-based row of the cached guid, or 0. In search mode without
     * scrolling, a position at or past the last index falls back to the last row (up to 50
     * messages) or one page back; 200 rows with pageSize 50 gives 149. Otherwise it is count minus
     * (previousCount - 1): 150 rows after 100 gives 51.
     */
    private void scrollToPosition(boolean shouldScroll, String viewHolder, ArrayList<ListItem> items) {

        int position = this.indexOfGuid(viewHolder, items);
        if (!shouldScroll && this.chatView.isSearchActive()) {
            if (position == -1 || position >= items.size() - 1) {
                if (this.chatResponse.getMessages().size() <= 50) {
                    position = this.chatAdapter.getItemCount() - 1;
                } else {
                    position = (this.chatAdapter.getItemCount() - (this.pageSize + 1));
                }
            }
        } else {
            position = this.chatAdapter.getItemCount() - (this.previousCount - 1);
        }
        this.chatView.setUnread(position);
    }

    @Override
    public void showCamera() {
        // Replaces chatResponse with a fresh first page of 50.
        this.chatResponse = this.fetchMessages(50, true);
    }

    @Override
    public void showEmojiPicker() {
        // Refreshes with the unsent merge and fade unless showPlaceholder asked to skip it once;
        // the flag is cleared either way.
        this.chatResponse = this.fetchMessages(50, true);
        if (!this.skipReload) {
            this.refreshMessages(false, true, true);
        }
        this.skipReload = false;
    }

    private void markIncomingRead() {
        // Collects guids of unread type-0 messages from other users; markAsRead then sends them
        // only for individual chats.
        ArrayList<String> messages = new ArrayList<>();
        for (MsgChat message : this.chatResponse.getMessages()) {
            if (message.getType() == 0 && !message.isRead() && !message.getUser().getId().equals(this.userData.getId())) {
                messages.add(message.getGuid());
            }
        }
        if (messages.size() > 0) {
            this.markAsRead(messages);
        }
    }

    /**
     * Always reads from offset 0 with the given size, so a bigger size returns more of the
     * history. Without a service it returns an empty response instead of null.
     */
    protected ResponseChat fetchMessages(int size, boolean isFetching) {
        ResponseChat response = new ResponseChat();
        if (this.chatService != null) {
            response = this.chatService.getChatPage(this.getAreaId(), 0, size, isFetching);
        }
        return response;
    }

    public int getChatType() {
        // Requires chatResponse to be set.
        return this.chatResponse.getCreateRestriction();
    }

    @Override
    public boolean isCurrentChat(String type, String areaId) {
        boolean result = false;
        // Only types "4" and "5" are compared with the area id; any other type returns false.
        if (String.valueOf(4).equals(type)
                || String.valueOf(5).equals(type)) {
            result = areaId.equals(this.getAreaId());
        }
        return result;
    }

    protected String getAreaId() {
        return this.area != null ? this.area.getId() : "";
    }

    private String getCategoryId() {
        return this.category != null ? this.category.getId() : "";
    }

    protected void loadGroupMembers() {
        if (this.area != null) {
            // For an individual area, the single other user's id is passed to the service's
            // forwardMessages; group areas do nothing.
            if (this.area.isIndividual()) {
                ArrayList<String> array = new ArrayList<>();
                array.add(this.area.getUserId());
                this.chatService.forwardMessages(array);
            }
        }
    }

    private void confirmDelete(final MsgChat message, boolean isAdmin) {
        String text;
        String title = LocalizedStrings.get("DELETE_OWN_CHAT_MSG");
        // A failed message gets the not-sent text; otherwise the own-message or others-message
        // text is chosen by isAdmin.
        if (message.hasError()) {
            text = LocalizedStrings.get("DELETE_NOT_SENT_MSG");
        } else if (!isAdmin) {
            text = title;
        } else {
            text = LocalizedStrings.get("DELETE_OTHERS_CHAT_MSG");
        }

        this.chatView.showEditPrompt(text, message, isAdmin);
    }

    @Override
    public void onLinkClick(String userId) {
        // The Coworker carries only the id, and no sender view is passed.
        Coworker user = new Coworker();
        user.setId(userId);
        this.showUserMenu(user, null);
    }

    @Override
    public void finishLoading() {
        this.chatView.finishLoading();
    }

    @Override
    public void showGallery() {
        // Re-joins the chat group, then fetches a 50-message page with isFetching false and
        // discards the result.
        this.subscribeToChat();
        this.fetchMessages(50, false);
    }

    @Override
    public void setListener(ImageResult result) {
        // The URL and the size are added together, so equal indexes in both lists refer to the
        // same image.
        this.imageUrls.add(result.getFile().getFileUrl());
        this.imageSizes.add(new ImageSize(result.getFile().getFileUrl(), result.getWidth(), result.getHeight()));
    }

    protected void submitMessage(final MsgChat message) {
        // The deleted flag set by createMessage routes the message: deleted ones go to
        // retryMessage and all others to deleteMessage.
        if (message.isDeleted()) {
            this.chatService.retryMessage(message);
        } else {
            this.chatService.deleteMessage(message);
        }
    }

    @Override
    public boolean isRecording() {
        // True only with user data loaded, interactive mode on in the user config, and creation
        // enabled on the chat.
        boolean result = false;
        if (this.userData != null) {
            if (this.userData.getConfig().isInteractiveEnabled()) {
                if (this.canLoadMore()) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void setRecordingState(int position) {
        this.chatView.setPosition(position);
    }

    /**
     * Builds or updates a message. forward restamps an existing message as the current user's, the
     * delete branch marks the original deleted, and otherwise a new message is built from the
     * parameters. Only a brand-new message is appended and drawn here. This needs user data,
     * chatResponse and, after the redraw, an adapter.
     */
    protected MsgChat createMessage(MsgChat original, String text,
                                    ArrayList<ImageSize> imageSizes,
                                    ArrayList<String> imageUrls,
                                    ImageSize image, String path,
                                    int audioDuration,
                                    LocationEvent location,
                                    Contact contact,
                                    String title,
                                    String subtitle,
                                    boolean forward,
                                    boolean canReply) {
        MsgChat message = original;
        String guid;
        int isDeleted;
        // original must not be null here; it gets a new guid, the current time, user and area, and
        // the forwarded flag.
        if (forward) {    //Reenviar un mensaje existente
            UserChat user = new UserChat(this.userData.getId(),
                    this.userData.getFullName(), this.userData.getImage());
            guid = UUID.randomUUID().toString();
            original.setGuid(guid);
            original.setDate(DateUtils.toIsoString(new Date()));
            original.setUser(user);
            original.setAreaId(this.getAreaId());
            original.setForwarded(true);
            isDeleted = 0;
        } else if (original != null) { //Delete a Message
            original.setDeleted(1);
            original.setDeletedUser(this.userData.getName());
            original.setDeletedDate(DateUtils.now());
            isDeleted = 1;
            // The row stays where it is and shows the message deleted.
            this.toggleFavourite(original, false);
        } else { // Create a new Message
            UserChat user = new UserChat(this.userData.getId(), this.userData.getFullName(), this.userData.getImage());
            guid = UUID.randomUUID().toString();
            String date = DateUtils.toIsoString(new Date());
            message = new MsgChat(guid,
                    this.getAreaId(), user, text, imageSizes, imageUrls, image, path, audioDuration,
                    location, contact, title, subtitle, 0, date, false, 0, this.chatView.getSelectedItems());
            isDeleted = 0;
        }
        // Normalizes the audio duration: an empty value becomes "0" and "45" stays "45".
        message.setAudioDuration(String.valueOf(!TextUtils.isEmpty(message.getAudioDuration())
                ? Integer.parseInt(message.getAudioDuration()) : 0));
        message.setDeleted(isDeleted);
        // The target's own reply link is cleared, so a reply never nests more than one level.
        if (this.replyTarget != null && canReply) {
            this.replyTarget.setReplyMsg(null);
            message.setReplyMsg(this.replyTarget);
        }

        // Only new messages clear the reply target and search, join the list and scroll to the
        // last row; forwarded and deleted ones are left for the caller.
        if (original == null) {
            this.replyTarget = null;
            this.chatView.clearSearch();
            this.chatView.refreshList();
            this.chatResponse.getMessages().add(message);

            this.refreshMessages(true, false, false);
            this.chatView.setUnread(this.chatAdapter.getItemCount() - 1);
        }

        return message;
    }

    @Override
    public void showFilePicker() {
        UserChat user = new UserChat(this.userData.getId(), this.userData.getFullName(), this.userData.getImage());
        String guid = UUID.randomUUID().toString();
        MsgChat message = new MsgChat(guid, this.getAreaId(), user, "", 1, DateUtils.now(), false, 1);
        String json = ApiUrls.toJson(message);

        if (this.chatSocket != null) {
            this.chatSocket.send(json);
        }
    }

    private void confirmFavouriteRemoval(final MsgChat message) {
        // Confirming the dialog leads through deleteConfirmed to removeMessage.
        this.chatView.showConfirmDialog(LocalizedStrings.get("REMOVE_FAVOURITES"),
                LocalizedStrings.get("MSG_CONFIRM_REMOVE_FAVOURITE"),
                (dialog, id) -> this.deleteConfirmed(message, dialog, id));
    }

    /**
     * Removes the message from the list and the unsent store. When pendingRemove is set it is
     * marked deleted by the current user now, merged with toEnd true, and then the next unsent
     * message is resent.
     */
    @Override
    public void deleteMessage2(MsgChat message) {
        this.removeLocal(message);
        if (message.getPendingRemove()) {
            message.setDeleted(1);
            message.setDeletedUser(this.userData.getName());
            message.setDeletedDate(DateUtils.now());
        }
        this.toggleFavourite(message, true);
        this.showMediaMenu();
    }

    @Override
    public synchronized void showMediaMenu() {
        // The worker thread only posts back to the UI thread. Only the first unsent message is
        // resent per call, and nothing runs once the activity is gone.
        new Thread() {
            @Override
            public void run() {
                if (ChatPresenter.this.chatView.getActivity() != null) {
                    ChatPresenter.this.chatView.getActivity().runOnUiThread(
                            () -> {
                                if (ChatPresenter.this.chatDb.getUnsentMessages().size() > 0) {
                                    MsgChat unsent = ChatPresenter.this.chatDb.getUnsentMessages().get(0);
                                    ChatPresenter.this.forwardMessage(unsent);
                                }

                            }
                    );
                }
            }
        }.start();
    }

    /**
     * The draft holds the input text and the selected mentions, keyed by area and category ids; a
     * missing area or category becomes an empty string.
     */
    public void saveDraft() {
        Draft draft = new Draft();
        draft.setComment(this.chatView.getText2());
        draft.setMentions(this.chatView.getSelectedItems());
        this.chatService.saveDraft(draft, this.getAreaId(), this.getCategoryId());
    }

    @Override
    public void loadDraft() {
        if (this.category != null) {
            Draft draft = this.chatService.getDraft(this.getAreaId(), this.getCategoryId());
            if (draft != null && this.shareContent == null) {
                this.chatView.restoreDraft(draft);
                this.chatService.removeDraft(this.getAreaId(), this.getCategoryId());
            } else {
                this.chatView.clearInput();
            }
        }
    }

    @Override
    public void setLoading(boolean visible) {
        this.chatView.setRefreshing(visible);
    }

    @Override
    public void deleteMessage(MsgChat message) {
        // -1 means the guid is not in the adapter, and then nothing changes.
        int position = this.chatAdapter.findPositionByGuid(message.getGuid());

        if (position != -1) {
            this.chatView.setUnread(position);
        }
    }

    private void deleteConfirmed(final MsgChat message, DialogInterface dialog, int id) {
        this.removeMessage(message);
    }

    /**
     * These private wrappers adapt popup callbacks, which pass an arguments bundle, to the
     * matching actions.
     */
    private void copyMessage(final MsgChat message, Bundle arguments) {
        this.copyToClipboard(message);
    }

    private void forwardMessage(final MsgChat message, Bundle arguments) {
        this.showReadInfo(message);
    }

    private void replyToMessage(final MsgChat message, Bundle arguments) {
        this.setReplyTarget(message);
    }

    private void deleteMessage(final MsgChat message, boolean isAdmin, Bundle arguments) {
        this.confirmDelete(message, isAdmin);
    }

    private void showConversation(MsgChat message, Bundle arguments) {
        this.markUserChat(message);
    }

    private void removeFavourite(MsgChat message, Bundle arguments) {
        this.confirmFavouriteRemoval(message);
    }

    private void addFavourite(MsgChat message, Bundle arguments) {
        this.addFavourite(message);
    }

    protected void subscribeToChat() {
        // Needs user data whenever a socket exists, because of the company id.
        if (this.chatSocket != null) {
            this.chatSocket.attach(this);
            this.chatSocket.joinGroup(this.userData.getCompany().getId(), this.getAreaId());
        }
    }

    protected void setState(int state) {
        // The view is notified only on a change: going from 0 to 2 shows the bottom sheet, but
        // setting 2 again does nothing.
        if (this.loadState != state) {
            this.loadState = state;
            this.chatView.showBottomSheet();
        }
    }

    @Override
    public String getGroupId() {
        return this.getAreaId();
    }

    protected void copyToClipboard(final MsgChat message) {
        // The message text becomes a plain-text clip with the label "label".
        ClipData clip = ClipData.newPlainText("label", message.getMessage());
        this.chatView.getClipboardManager().setPrimaryClip(clip);
    }

    /**
     * Called on the UI thread after toggleFavourite has appended the message. It rebuilds the rows
     * and then marks unread in search mode or scrolls by the incremented new-message count.
     */
    private void appendPending(final MsgChat message) {
        ArrayList<ListItem> items2 = this.buildListItems(false);
        final int position = findGuidIndex(items2, message);
        if (this.chatAdapter != null) {
            this.chatAdapter.updateItems(items2, position);

            if (this.chatView.isSearchActive()) {

                int unreadItems = !this.chatResponse.getMessages().isEmpty() ?
                        this.chatAdapter.getItemCount() - 1 : 0;
                this.chatView.setUnread(unreadItems);
            } else {
                this.chatView.scrollTo(++this.newMessageCount);
            }
        }

    }

    /**
     * Returns the index of the last row whose guid matches, counting header rows, or 0 when none
     * matches; values that are not MsgChat are skipped. Example: header, m1, m2, m3 finds m2 at 2.
     */
    private int findGuidIndex(ArrayList<ListItem> items, MsgChat message) {
        int result = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getValue() instanceof MsgChat) {
                MsgChat item = ((MsgChat) items.get(i).getValue());

                if (item.getGuid().equals(message.getGuid())) {
                    result = i;
                }
            }
        }

        return result;
    }

    @Override
    public void onMentionClick(String userId) {
        this.chatView.showSnackbar(userId);
    }

    @Override
    public void showOptionsMenu() {
        this.showMediaMenu();
    }

    @Override
    public void cancelEdit() {
        this.replyTarget = null;
    }

    /** The list is drawn again so the failed message shows its error state. */
    @Override
    public void updateFailedMessage(MsgChat message) {
        // shouldCache is true, so unsent messages from chatDb are merged back and the failed one
        // stays visible.
        this.refreshMessages(false, true, false);
    }

    protected void setReplyTarget(MsgChat target) {
        this.replyTarget = target;
        this.chatView.editMessage(target);
    }

    /**
     * area comes from the "group" extra, and the category is its type-8 category. A missing
     * "is_individual" reads as false, and a null bundle keeps the earlier values.
     */
    protected void readArguments(Bundle arguments) {

        if (arguments != null) {
            this.area = (CompanyArea) arguments.getSerializable("group");

            if (this.area != null) {
                this.category = this.area.findCategoryByType(8);
            }

            this.isIndividual = arguments.getBoolean("is_individual");
        }
    }

    protected void markUserChat(final MsgChat message) {
        // The sender is kept for clearMessages and the typing indicator before their area is
        // selected.
        this.lastSender = message.getUser();

        this.chatService.selectCompanyArea(message.getUser().getId());
    }

    /**
     * Main merge for incoming or updated messages. A known guid is replaced in place or moved to
     * the end (toEnd); an unknown one is appended. Messages from others are marked read, and the
     * method returns true for any message of this area.
     */
    @Override
    public boolean toggleFavourite(final MsgChat message, final boolean toEnd) {
        boolean result = false;

        if (this.isCurrentArea(message)) {

            // Only a live message (not deleted, unread, no error) moves the saved read position.
            if (!message.isDeleted()
                    && !message.isRead()
                    && !message.hasError()) {
                this.chatService.saveCache(this.getAreaId(), message.getGuid());
            }
            // skipAppend also ends the scan at the first match, so a duplicated guid further on is
            // left unchanged.
            boolean skipAppend = false;
            for (int i = 0; i < this.chatResponse.getMessages().size()
                    && !skipAppend; i++) {
                MsgChat item = this.chatResponse.getMessages().get(i);
                //si el item existe, lo actualizamos
                if (item.getGuid().equals(message.getGuid())) {
                    //lo movemos al final de la lista o lo reemplazamos en su posicion
                    if (toEnd) {
                        this.chatResponse.getMessages().remove(i);
                        this.chatResponse.getMessages().add(message);
                    } else {
                        this.chatResponse.getMessages().set(i, message);
                    }

                    // The redraw happens only while the fragment is attached; the list itself is
                    // already updated.
                    if (this.chatView.isAdded()) {
                        this.chatView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ArrayList<ListItem> items = ChatPresenter.this.buildListItems(false);
                                int position = ChatPresenter.this.findGuidIndex(items, message);
                                if (ChatPresenter.this.chatAdapter != null) {
                                    ChatPresenter.this.chatAdapter.updateItems(items, position);

                                    if (ChatPresenter.this.chatView.isSearchActive()) {
                                        int unreadCount = ChatPresenter.this.chatResponse.getMessages().size() > 0 ?
                                                (ChatPresenter.this.chatAdapter.getItemCount() - 1) : 0;
                                        ChatPresenter.this.chatView.setUnread(unreadCount);
                                    }
                                }
                            }
                        });
                    }

                    skipAppend = true;
                }
            }

            // An unknown message is added only if it is unread and not deleted; unknown read or
            // deleted messages are dropped.
            if (!skipAppend) {
                if (!message.isRead() && !message.isDeleted()) {
                    this.chatResponse.getMessages().add(message);
                    if (this.chatView.getActivity() != null) {
                        this.chatView.getActivity().runOnUiThread(() -> this.appendPending(message));
                    }


                }
            }

            // Marks the local copy read before sending the receipt, which markAsRead sends only
            // for individual chats.
            if (!message.getUser().getId().equals(this.userData.getId())
                    && !message.isRead()) {
                message.setReadStatus(1);
                ArrayList<String> messages = new ArrayList<>();
                messages.add(message.getGuid());
                this.markAsRead(messages);
            }

            result = true;
        }

        return result;
    }

    /**
     * Valida si un mensaje corresponde a la conversacion actual
     *
     * @param message Mensaje a validar
     * @return Verdadero si el mensaje corresponde a la conversacion actual, falso cualquier otro caso
     */
    protected boolean isCurrentArea(MsgChat message) {
        // getAreaId never returns null, so a message with a null area id never matches.
        return Objects.equals(message.getAreaId(), this.getAreaId());
    }

    @Override
    public void onChatLoaded(ResponseChat response) {
        this.chatResponse = response;
        if (this.shareContent != null) {
            if (!this.chatResponse.getMessages().contains(this.shareContent.getMessage())) {
                if (this.shareContent.getMessage() != null) {
                    this.chatResponse.getMessages().add(this.shareContent.getMessage());
                }
            }
        }
        this.chatView.hideMenuItems();
        this.refreshMessages(false, true, true);
        this.pageSize = this.chatResponse.getMessages().size();

        //Marcar como leido los mensajes
        this.markIncomingRead();
    }

    @Override
    public void setSelection(int center) {

        // Resets the new-message scroll counter.
        this.newMessageCount = 0;
    }

    @Override
    public void showMessages(ArrayList<String> messages) {
        // The image fields are cleared before a new upload, so setListener results start from an
        // empty list.
        this.imageUrls.clear();
        this.imageSizes.clear();
        this.chatService.uploadImages(messages);
    }

    public boolean canLoadMore() {
        return (this.chatResponse != null
                && this.chatResponse.isCreateEnabled());
    }

    @Override
    public void openUri(Uri uri) {
        // Shows a confirmation with the contact's name and phone; a URI that yields no contact is
        // ignored.
        Contact contact = this.chatService.getContact(uri);

        if (contact != null) {
            this.chatView.showConfirm(contact.getName(), contact.getPhone());
        }
    }

    protected void showReadInfo(MsgChat message) {
        this.chatView.showMessageDetail(message);
    }

    @Override
    public void showUserMenu(Coworker user, View sender) {
        // Opens a profile only when profiles are enabled in the user config and the user is
        // someone else.
        if (this.userData.getConfig().isProfileEnabled()) {
            if (!user.getId().equals(this.userData.getId())) { //Si no es el propio usuario
                this.chatView.openProfile(user);
            }
        }
    }

    /**
     * Returns the localized deleted notice followed by the current time in HH:mm dd/MM/yyyy form.
     * It names the current user when isAdmin is set and the area is admin, and the original sender
     * otherwise.
     */
    private String deletedText(MsgChat message, boolean isAdmin) {
        if (isAdmin) {
            if (this.area != null) {
                if (this.area.isAdmin()) {
                    return AppUtils.fillPlaceholder(LocalizedStrings.get("CHAT_MSG_DELETED"), this.userData.getName())
                            + " " + DateUtils.format(new Date(), "HH:mm dd/MM/yyyy");
                }
            }
        }

        return AppUtils.fillPlaceholder(LocalizedStrings.get("CHAT_MSG_DELETED"), message.getUser().getName())
                + " " + DateUtils.format(new Date(), "HH:mm dd/MM/yyyy");
    }

    /**
     * Builds the rows in list order. A date header comes before the first message and before any
     * message whose day differs from the previous one; messages Mon, Mon, Tue give header, m1, m2,
     * header, m3. A repeated guid still counts for date headers but adds no second row.
     */
    protected ArrayList<ListItem> buildListItems(boolean canMergeMessages) {

        ArrayList<MsgChat> messages;
        if (canMergeMessages) {
            messages = this.mergePendingMessages();
        } else {
            messages = (this.chatResponse.getMessages());
        }

        ArrayList<ListItem> result = new ArrayList<>();
        ArrayList<String> guids = new ArrayList<>();
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                MsgChat message = messages.get(i);
                if (i == 0) {
                    result.add(new ListItem(
                            5,
                            this.createDateHeader(message.getDate()),
                            new ListItemData("",
                                    0, 0)));
                } else {
                    String currentDate = message.getDate();
                    String previousDate = messages.get(i - 1).getDate();

                    if (DateUtils.isNewDay(previousDate, currentDate)) {
                        result.add(new ListItem(
                                5,
                                this.createDateHeader(message.getDate()),
                                new ListItemData("",
                                        0, 0)));
                    }
                }
                if (!guids.contains(message.getGuid())) {
                    result.add(new ListItem(5, message, message.getVideo()));
                    guids.add(message.getGuid());
                }
            }
        }
        return result;
    }

    /**
     * Inserts each unsent message of this area into chatResponse by date, scanning backwards from
     * the newest. It goes at the end if it is after the newest, at the start if it is before the
     * oldest, or between two neighbours. Example: 10:00, 10:05, 10:10 plus 10:07 inserts at index
     * 2. An equal timestamp or an empty list inserts nothing, and no guid check is made.
     */
    private ArrayList<MsgChat> mergePendingMessages() {
        ArrayList<MsgChat> unsentMessages = this.chatDb.getUnsentMessages();

        //Obtener los mensajes pendientes
        for (MsgChat msg : unsentMessages) {
            if (msg.getAreaId().equals(this.getAreaId())) {
                boolean wasInserted = false;
                for (int i = this.chatResponse.getMessages().size() - 1; i >= 0 && !wasInserted; i--) {
                    MsgChat item = this.chatResponse.getMessages().get(i);

                    if (i == this.chatResponse.getMessages().size() - 1) {
                        if (DateUtils.isAfter(msg.getDate(), item.getDate())) {
                            this.chatResponse.getMessages().add(msg);
                            wasInserted = true;
                        }
                    } else if (i == 0 && DateUtils.isBefore(msg.getDate(), item.getDate())) {
                        this.chatResponse.getMessages().add(i, msg);
                        wasInserted = true;
                    } else {
                        if (DateUtils.isAfter(msg.getDate(), item.getDate())
                                && DateUtils.isBefore(msg.getDate(), this.chatResponse.getMessages().get(i + 1).getDate())) {
                            this.chatResponse.getMessages().add(i + 1, msg);
                            wasInserted = true;
                        }
                    }
                }
            }
        }

        return this.chatResponse.getMessages();
    }

    /**
     * Muestra el menú con las opciones del mensaje
     */
    @Override
    public void showPopup(Activity activity, View position, final MsgChat message, boolean isAdmin) {
        ArrayList<PopupOptionItem> items = this.buildPopupOptions(message, isAdmin);
        this.chatView.showMenu(items, position);
    }

    /**
     * Copy is offered only for messages with no audio, location or contact. Forward, reply and one
     * favourite option (add or remove, by the current flag) are always added. Delete needs
     * interactive mode and chat creation, plus either non-admin mode or an admin area.
     * Show-conversation needs admin mode in a group chat.
     */
    protected ArrayList<PopupOptionItem> buildPopupOptions(MsgChat message, boolean isAdmin) {
        PopupOptionType optionType;
        ArrayList<PopupOptionItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(message.getAudioUrl()) && message.getLocationEvent() == null
                && message.getContact() == null) {

            optionType = PopupOptionType.OPTION_COPY;
            items.add(new PopupOptionItem(
                    new PopupOption(optionType, LocalizedStrings.get("COPY"),
                            String.valueOf(R.drawable.ic_copy_cyan),
                            "",
                            AppUtils.primaryColor),
                    optionType, null,
                    arguments -> this.copyMessage(message, arguments)));
        }

        optionType = PopupOptionType.OPTION_FOWARD;
        items.add(new PopupOptionItem(
                new PopupOption(optionType, LocalizedStrings.get("FORWARD"),
                        String.valueOf(R.drawable.ic_forward_cyan),
                        "",
                        AppUtils.primaryColor),
                optionType, null,
                arguments -> this.forwardMessage(message, arguments)));

        optionType = PopupOptionType.OPTION_REPLY;
        items.add(new PopupOptionItem(
                new PopupOption(optionType, LocalizedStrings.get("TO_REPLY"),
                        String.valueOf(R.drawable.ic_reply_cyan),
                        "",
                        AppUtils.primaryColor),
                optionType, null,
                arguments -> this.replyToMessage(message, arguments)));

        if (this.userData.getConfig().isInteractiveEnabled() && this.chatResponse.isCreateEnabled()) {
            if (!isAdmin || (this.area != null && this.area.isAdmin())) {
                optionType = PopupOptionType.OPTION_DELETE;
                items.add(new PopupOptionItem(
                        new PopupOption(optionType, LocalizedStrings.get("DELETE"),
                                String.valueOf(R.drawable.ic_delete_red),
                                "",
                                R.color.coral),
                        optionType, null,
                        arguments -> this.deleteMessage(message, isAdmin, arguments)));
            }
        }

        if (isAdmin && !this.isIndividual) {
            optionType = PopupOptionType.OPTION_SHOW;
            items.add(new PopupOptionItem(
                    new PopupOption(optionType, LocalizedStrings.get("CHAT_SHOW_CONVERSATION"),
                            String.valueOf(R.drawable.ic_participants_cyan),
                            "",
                            AppUtils.primaryColor),
                    optionType, null,
                    arguments -> this.showConversation(message, arguments)));
        }

        if (message.isFavourite()) {
            optionType = PopupOptionType.OPTION_FAVOURITE;
            items.add(new PopupOptionItem(
                    new PopupOption(optionType, LocalizedStrings.get("REMOVE_FAVOURITES"),
                            String.valueOf(R.drawable.ic_star_filled_yellow),
                            "",
                            AppUtils.primaryColor),
                    optionType, null,
                    arguments -> this.removeFavourite(message, arguments)));
        } else {
            optionType = PopupOptionType.OPTION_FAVOURITE;
            items.add(new PopupOptionItem(
                    new PopupOption(optionType, LocalizedStrings.get("ADD_FAVOURITES"),
                            String.valueOf(R.drawable.ic_star_filled_yellow),
                            "",
                            AppUtils.primaryColor),
                    optionType, null,
                    arguments -> this.addFavourite(message, arguments)));
        }
        return items;
    }

    public boolean isIndividualChat() {
        return this.isIndividual;
    }

    @Override
    public void showNewMessages() {
        if (this.area != null) {
            if (this.area.isIndividual()) {
                this.loadGroupMembers();
                this.loadTask = new UserAvailabilityTask(this);
                this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void onRecordingStarted() {
        this.chatView.scrollToEnd();
    }

    @Override
    public void onRecordingStopped() {
        this.chatView.hideLoading();
    }

    @Override
    public void onProgressChanged(float progress) {
        this.chatView.setProgress(progress);
    }

    @Override
    public ResponsePreview fetchPreview(String url) {
        return this.chatService.getPreview(url);
    }

    @Override
    public void openCompanyArea(CompanyArea area) {
        this.chatView.showCompanyInfo(area);
    }

    @Override
    public void loadMoreMessages() {
        if (this.chatAdapter != null) {
            this.previousCount = this.chatAdapter.getItemCount();
        }
        this.fetchMessages(this.pageSize * 2, true);
    }
}
