/*
 * Drives a meeting-room chat on top of ChatPresenter, reusing its message loading, sockets and
 * popups. The constructor casts the view to a ChatFragment and creates a MeetingRoomPresenter as
 * chatService, with this presenter as its callback. readArguments sets meetingRoomId, which keys
 * paging, socket groups, cache calls and links. onRoomUpdated stores the MeetingRoom and redraws,
 * and sets restricted when the room has no join data. Restricted hides the room options and the
 * user menu and turns off isRecording. Room actions go through chatService cast to
 * MeetingRoomActions, while confirmations go through the view cast to MeetingRoomView. Several
 * methods read meetingRoom without a null check, so they need onRoomUpdated to have run first.
 */
package meetingroom;

import app.options.PopupOptionType;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util.LocalizedStrings;
import app.util.TokenEncoder;

import com.valtevel.brasarex.beans.Contact;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.ImageSize;
import com.valtevel.brasarex.beans.LocationEvent;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.beans.PopupOption;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.dto.response.ResponseChat;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import app.chat.ChatFragment;
import app.chat.ChatFragmentView;
import app.chat.ChatPresenter;

import popup.PopupOptionItem;

public class MeetingRoomChatPresenter extends ChatPresenter implements MeetingRoomController {
    private MeetingRoom meetingRoom;

    /**
     * True when the current user may not manage the room. updateRoomView sets it from the join
     * data, and canEdit can also set it to true.
     */
    private boolean restricted = false;

    /**
     * Stays empty until readArguments finds a "meeting_room" entry; if the bundle lacks that key,
     * getString returns null.
     */
    private String meetingRoomId = "";

    /**
     * Lets the join or closed-door prompt appear only on the first room update.
     */
    private boolean firstLoad = true;

    public MeetingRoomChatPresenter(MeetingRoomView view) {
        this.chatView = (ChatFragment) view;
        // The view must be a ChatFragment; its activity is handed to the room service, which
        // reports back to this presenter.
        this.chatService = new MeetingRoomPresenter(this.chatView.getActivity());
        this.chatService.setView(this);
    }

    private void addFavouriteAction(final MsgChat msg, Bundle args) {
        // Reached from the FORWARD popup option; it shows read info for the message.
        showReadInfo(msg);
    }

    private void onCloseDoorSelected(Bundle args) {
        ((MeetingRoomView) this.chatView).showCloseDoorConfirm();
    }

    @Override
    public void closeDoor() {
        ((MeetingRoomActions) this.chatService).setCoworkerStatus(this.meetingRoom.getId(), 1);
    }

    @Override
    public boolean canEdit(MsgChat msgChat) {
        // Room side effects happen only when the base class allows editing. The room is first
        // marked not ended. Announcement types 2 and 3 restrict only when the announcing user is
        // the current user. Type 8 always restricts. In both of those branches the presenter
        // subscribes to the room's socket group.
        boolean ret = super.canEdit(msgChat);
        if (ret) {
            setEnded(false);
            if (msgChat.getAnnouncement() != null) {
                if (msgChat.getAnnouncement().getType() == 2 || msgChat
                        .getAnnouncement().getType() == 3) {
                    if (this.userData.getId().equals(msgChat.getAnnouncement()
                            .getUser().getId()))
                        this.restricted = true;
                    subscribeToChat();
                } else if (msgChat.getAnnouncement().getType() == 8) {
                    this.restricted = true;
                    subscribeToChat();
                }
            }
        }
        return ret;
    }

    @Override
    public void setEnded(boolean ended) {
        ((MeetingRoomActions) this.chatService).updateRoom(this.meetingRoomId, ended);

    }

    @Override
    public void onSuccess() {
        setEnded(true);
    }

    private void onOpenDoorSelected(Bundle args) {
        ((MeetingRoomView) this.chatView).showOpenDoorConfirm();
    }

    @Override
    public void openDoor() {
        ((MeetingRoomActions) this.chatService).setCoworkerStatus(this.meetingRoom.getId(), 0);
    }

    @Override
    public void showUserMenu(Coworker user, View view) {
        ResponseLogin myUser = this.chatService.getUserData();
        // The menu appears only when user data is known, the target is someone else and the room
        // is not restricted. Otherwise nothing is shown.
        if (myUser != null && !Objects.equals(user.getId(), myUser.getId()) && !this.restricted) {
            if (view != null) {
                ArrayList<PopupOptionItem> options = new ArrayList<>();
                // With an anchor view, the options are kick out and view profile. Without one, the
                // base class handles the menu.
                options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_DEFAULT, LocalizedStrings.getString("KICK_OUT"), "", "", AppUtils.primaryColor), PopupOptionType.OPTION_DEFAULT, null, bundle -> kickOutCoworker(user, bundle)));
                options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_PROFILE, LocalizedStrings.getString("VIEW_PROFILE"), "", "", AppUtils.primaryColor), PopupOptionType.OPTION_PROFILE, null, bundle -> showProfile(user, bundle)));
                this.chatView.showMenu(options, view);
            } else {
                super.showUserMenu(user, view);
            }
        }
    }

    @Override
    public void showGallery() {
        super.showGallery();
        // A visitor without join data does not keep the room's chat cached after opening the
        // gallery.
        if (TextUtils.isEmpty(this.meetingRoom.getJoinData()))
            ((MeetingRoomActions) this.chatService).clearCachedChat(this.meetingRoomId);
    }

    private void onLeaveRoomSelected(Bundle args) {
        ((MeetingRoomView) this.chatView).showLeaveConfirm();
    }

    @Override
    public void leaveRoom() {
        ((MeetingRoomActions) this.chatService).leaveRoom(this.meetingRoomId);
    }

    private void endMeeting(Bundle args) {
        ((MeetingRoomView) this.chatView).showEndConfirm();
    }

    @Override
    public void endRoom() {
        ((MeetingRoomActions) this.chatService).endRoom(this.meetingRoomId);
    }

    private void removeFavourite(MsgChat msg, Bundle args) {
        copyToClipboard(msg);
    }

    private void shareRoomLink(Bundle args) {
        shareLink();
    }

    private void inviteUser(Bundle args) {
        ((MeetingRoomView) this.chatView).showCoworkerPicker();
    }

    @Override
    public void openFragment(ChatFragmentView fragment, Bundle bundle) {
        super.openFragment(fragment, bundle);
    }

    @Override
    public void selectCoworker(Coworker contact) {
        if (this.meetingRoom.getUsers().contains(contact)) {
            this.chatView.showAlert(LocalizedStrings.getString("WARNING"),
                    AppUtils.fillPlaceholder(LocalizedStrings.getString("MEETING_ROOM_COWORKER_ALREADY_INSIDE"), contact.getCompleteName()));
        } else {
            ((MeetingRoomActions) this.chatService).inviteCoworker(contact, this.meetingRoom);
        }

    }

    @Override
    public void kickCoworker(Coworker contact) {
        ((MeetingRoomActions) this.chatService).renameRoom(this.meetingRoomId, contact.getId());
    }

    private void kickOutCoworker(Coworker coworker, Bundle args) {
        ((MeetingRoomView) this.chatView).showKickConfirm(coworker);
    }

    private void showProfile(Coworker coworker, Bundle bundle) {
        // Calling the base method with a null view skips this override's kick-out popup and goes
        // straight to the base class's profile handling.
        super.showUserMenu(coworker, null);
    }

    @Override
    public void hideMenu() {
        super.hideMenu();
        // Leaves the same "meeting_room_" group that subscribeToChat joins, so the two name
        // strings must stay identical.
        this.chatSocket.leave(this.userData.getCompany().getId(), "meeting_room_" + this.meetingRoomId);
    }

    private void updateRoomView() {
        // Restriction is recomputed on every update: no join data means restricted.
        this.restricted = TextUtils.isEmpty(this.meetingRoom.getJoinData());
        setState(this.meetingRoom.getVideocallStatus());
        loadRoomData();
        ((MeetingRoomView) this.chatView).openRoomChat(this.meetingRoom);
        this.chatView.hideMenuItems();
        // The prompt appears only on the first update and only for a visitor without join data. A
        // closed room gets a warning; an open room asks whether to enter. firstLoad is cleared
        // afterwards in every case.
        if (TextUtils.isEmpty(this.meetingRoom.getJoinData()) && this.firstLoad) {
            if (this.meetingRoom.isClosed()) {
                ((MeetingRoomView) this.chatView).showMessage(LocalizedStrings.getString("WARNING"), LocalizedStrings.getString("MEETING_ROOM_ERROR_ENTER_CLOSE_DOOR"));
            } else {
                ((MeetingRoomView) this.chatView).showJoinConfirm(
                        AppUtils.fillPlaceholder(LocalizedStrings.getString("MEETING_ROOM_CONFIRM_ENTER"), this.meetingRoom.getName()), this.meetingRoom);
            }
        }
        this.firstLoad = false;
    }

    @Override
    public void joinRoom(MeetingRoom meetingRoom) {
        ((MeetingRoomActions) this.chatService).joinRoom(meetingRoom);
    }

    @Override
    protected boolean isCurrentArea(MsgChat msg) {
        // Objects.equals lets a message with a null room id be compared without throwing.
        return Objects.equals(this.meetingRoomId, msg.getMeetingRoomId());
    }

    @Override
    public boolean isCurrentChat(String type, String id) {
        // Only type "21" can match, and then only by id against the room id; every other type
        // returns false. The id must be non-null when the type is "21".
        return String.valueOf(21).equals(type) ? id.equals(getAreaId()) : false;
    }

    private void showConversation2(MsgChat msg, Bundle args) {
        markUserChat(msg);
    }

    private void replyToChat(MsgChat msg, Bundle args) {
        setReplyTarget(msg);
    }

    private void shareLink() {
        // The link-copied notice appears only when the clipboard service existed and received the
        // clip.
        if (copyToClipboard(buildLink()))
            ((MeetingRoomView) this.chatView).showLinkCopied();
    }

    private boolean copyToClipboard(String url) {
        // "clipboard" is Context.CLIPBOARD_SERVICE. A null service makes this method return false
        // without copying.
        ClipboardManager clipboard = (ClipboardManager) this.chatView.getContext().getSystemService("clipboard");
        ClipData clip = ClipData.newPlainText(LocalizedStrings.getString("SHARE_COPY_LINK"), url);
        boolean hasCopied = false;
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            hasCopied = true;
        }
        return hasCopied;
    }

    private String buildLink() {
        // Builds a universal link of type "meetingroom" from the current room id.
        return (new UniversalLink("https://customer.example", "meetingroom", this.meetingRoomId)).getGeneratedUrl();
    }

    private void loadRoomData() {
        // Safe to call before any room arrives. The header image loads only when a background is
        // set, and the top margin is adjusted after the header content.
        if (this.meetingRoom != null) {
            ((MeetingRoomView) this.chatView).showBanner(this.meetingRoom.getId());
            ((MeetingRoomView) this.chatView).updateCoworkers(this.meetingRoom.getUsers(), this.meetingRoom.isClosed());
            if (!TextUtils.isEmpty(this.meetingRoom.getBackground()))
                ((MeetingRoomView) this.chatView).loadHeaderImage(this.meetingRoom.getBackground());
            ((MeetingRoomView) this.chatView).adjustTopMargin();
        }
    }

    @Override
    public ArrayList getCoworkers() {
        // Despite the name, this returns room menu options. A restricted room gets an empty list.
        // Otherwise invite and share come first. A door option follows only when the room allows
        // closing: open when closed, close when open. End meeting and leave are always last.
        ArrayList<PopupOptionItem> options = new ArrayList<>();
        if (!this.restricted) {
            options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_INVITE, LocalizedStrings.getString("OPTION_INVITE_USER"), String.valueOf(2131231294), this.chatView.getContext().getResources().getColor(2131099698), 25, ""), PopupOptionType.OPTION_INVITE, null, bundle -> inviteUser(bundle)));
            options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_SHARE_LINK, LocalizedStrings.getString("SHARE_COPY_LINK"), String.valueOf(2131231296), this.chatView.getContext().getResources().getColor(2131099698), 25, ""), PopupOptionType.OPTION_SHARE_LINK, null, bundle -> shareRoomLink(bundle)));
            if (this.meetingRoom.isAllowClose()) {
                if (this.meetingRoom.isClosed()) {
                    options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_OPEN, LocalizedStrings.getString("OPTION_OPEN_DOOR"), String.valueOf(2131231292), this.chatView.getContext().getResources().getColor(2131099698), 25, ""), PopupOptionType.OPTION_OPEN, null, bundle -> onOpenDoorSelected(bundle)));
                } else {
                    options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_CLOSE_SESSION, LocalizedStrings.getString("OPTION_CLOSE_DOOR"), String.valueOf(2131231292), this.chatView.getContext().getResources().getColor(2131099698), 25, ""), PopupOptionType.OPTION_CLOSE_SESSION, null, bundle -> onCloseDoorSelected(bundle)));
                }
            }
            options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_DEFAULT, LocalizedStrings.getString("OPTION_END_MEETING"), String.valueOf(2131231293), this.chatView.getContext().getResources().getColor(2131099811), 25, ""), PopupOptionType.OPTION_DEFAULT, null, bundle -> endMeeting(bundle)));
            options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_LEAVE, LocalizedStrings.getString("OPTION_LEAVE_ROOM"), String.valueOf(2131231295), this.chatView.getContext().getResources().getColor(2131099811), 25, ""), PopupOptionType.OPTION_LEAVE, null, bundle -> onLeaveRoomSelected(bundle)));
        }
        return options;
    }

    @Override
    public boolean isRecording() {
        // Recording is on exactly when the room is not restricted.
        return !this.restricted;
    }

    @Override
    public void handleBack() {
        // The condition is checked left to right, so the null check protects getJoinData. A cached
        // room, a missing room or a visitor without join data leaves at once. A member is instead
        // marked as opened and warned, and stays in the room.
        if (((MeetingRoomActions) this.chatService).isCachedRoom(this.meetingRoomId) || this.meetingRoom == null || TextUtils.isEmpty(this.meetingRoom.getJoinData())) {
            ((MeetingRoomView) this.chatView).exitRoom();
        } else {
            ((MeetingRoomActions) this.chatService).markOpened(this.meetingRoomId);
            ((MeetingRoomView) this.chatView).showInfoDialog(LocalizedStrings.getString("INFO"), LocalizedStrings.getString("MEETING_ROOM_DISAPPEAR_WARNING"));
        }
    }

    @Override
    public String getMessageText() {
        return LocalizedStrings.getString("MEETIN_ROOM_DISABLE_CHAT_WRITER");
    }

    @Override
    public ResponseLogin getUserData() {
        return this.chatService.getUserData();
    }

    @Override
    public String getRoomImage() {
        return this.meetingRoom.getIcon();
    }

    @Override
    public String getRoomName() {
        return this.meetingRoom.getName();
    }

    @Override
    public void onRoomUpdated(MeetingRoom value, boolean update) {
        // Stored before updateRoomView, which reads the field. The emoji picker opens only when
        // the room has join data and the caller flags an update.
        this.meetingRoom = value;
        if (!TextUtils.isEmpty(value.getJoinData()) &&
                update)
            showEmojiPicker();
        updateRoomView();
    }

    @Override
    public void onStatusUpdated() {
        ((MeetingRoomActions) this.chatService).clearCachedChat(this.meetingRoomId);
        ((MeetingRoomView) this.chatView).close();
    }

    @Override
    protected ResponseChat fetchMessages(int initId, boolean downloadNewMessages) {
        // Pages the chat by room id, starting from initId in the requested direction.
        return this.chatService.getChatPage(this.meetingRoomId, 0, initId, downloadNewMessages);
    }

    @Override
    protected String getAreaId() {
        return this.meetingRoomId;
    }

    @Override
    protected ArrayList buildPopupOptions(final MsgChat msg, final boolean hasConversation) {
        ArrayList<PopupOptionItem> options = new ArrayList<>();
        // Copy is offered only for plain messages, meaning no audio, location or contact. Its
        // handler copies the message to the clipboard. Forward and reply are always offered, and
        // show conversation only when hasConversation is true.
        if (TextUtils.isEmpty(msg.getAudioUrl()) && msg.getLocationEvent() == null &&
                msg.getContact() == null)
            options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_COPY, LocalizedStrings.getString("COPY"), String.valueOf(2131231048), "", AppUtils.primaryColor), PopupOptionType.OPTION_COPY, null, bundle -> removeFavourite(msg, bundle)));
        options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_FOWARD, LocalizedStrings.getString("FORWARD"), String.valueOf(2131230938), "", AppUtils.primaryColor), PopupOptionType.OPTION_FOWARD, null, bundle -> addFavouriteAction(msg, bundle)));
        options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_REPLY, LocalizedStrings.getString("TO_REPLY"), String.valueOf(2131230941), "", AppUtils.primaryColor), PopupOptionType.OPTION_REPLY, null, bundle -> replyToChat(msg, bundle)));
        if (hasConversation)
            options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_DEFAULT, LocalizedStrings.getString("CHAT_SHOW_CONVERSATION"), String.valueOf(2131231180), "", AppUtils.primaryColor), PopupOptionType.OPTION_DEFAULT, null, bundle -> showConversation2(msg, bundle)));
        return options;
    }

    @Override
    public boolean toggleFavourite(MsgChat msgChat, boolean favourite) {
        // An audio message from someone else is flagged live before the base class toggles the
        // favourite.
        if (!TextUtils.isEmpty(msgChat.getAudioUrl()) &&
                !this.userData.getId().equals(msgChat.getUser().getId()))
            msgChat.setLiveMsg(true);
        return super.toggleFavourite(msgChat, favourite);
    }

    @Override
    public void showRetry() {
        // The service's request URL for this room is token-encoded, then URL-encoded as UTF-8 for
        // the query parameter. If encoding throws, url stays empty and the videocall still opens
        // with it, after the state is set to 2.
        String token = TokenEncoder.encode(this.chatService.buildRequestUrl("", this.meetingRoomId));
        String url = "";
        try {
            url = "https://admin.example/api/chat/videochat_join?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setState(2);
        this.chatView.openVideocall(url, "", this.meetingRoomId);
    }

    @Override
    protected MsgChat createMessage(MsgChat user, String message, ArrayList imgs, ArrayList imgsToCompress, ImageSize imageSize, String lang2, int msgType, LocationEvent locationEvent, Contact contact, String timerStamp, String audio, boolean isAnonymous, boolean locationType) {
        MsgChat msgChat = super.createMessage(user, message, imgs, imgsToCompress, imageSize, lang2, msgType, locationEvent, contact, timerStamp, audio, isAnonymous, locationType);
        // The message is tagged with this room's id and name, the id being the field isCurrentArea
        // compares, and the area id is cleared.
        msgChat.setAreaId("");
        msgChat.setMeetingRoomId(this.meetingRoom.getId());
        msgChat.setMeetingRoomName(this.meetingRoom.getName());
        return msgChat;
    }

    @Override
    protected void subscribeToChat() {
        super.subscribeToChat();
        // Joins the company-scoped "meeting_room_" group that hideMenu later leaves.
        this.chatSocket.joinGroup(this.userData.getCompany().getId(), "meeting_room_" +
                this.meetingRoomId);
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        // A null bundle leaves the room id empty.
        if (args != null)
            this.meetingRoomId = args.getString("meeting_room");
    }
}
