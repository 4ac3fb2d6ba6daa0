/*
 * Models one chat message, both as read from the server and as built on the device before sending.
 * Keyed fields travel through Gson; header, hasError, pendingRemove and sended are local flags
 * with no key, and liveMsg is transient, so Gson and Java serialization both drop it. replyMsg is
 * itself a MsgChat, so a message can nest the one it answers. The long constructor delegates to
 * the short one for identity, text, type, date, sent state and status, then fills the media,
 * place, contact and mention fields.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

import model.ListItemData;

/**
 * A chat message; the flags without a key are local state of the sending screen.
 */
public class MsgChat implements Serializable {
    @SerializedName("guid")
    private String guid = "";
    @SerializedName("area_id")
    private String areaId = "";
    @SerializedName("type")
    private int type = 0;
    @SerializedName("message")
    private String message = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("user")
    private UserChat user;
    @SerializedName("audio_url")
    private String audioUrl = "";
    @SerializedName("audio_duration")
    private String audioDuration = "";
    @SerializedName("video")
    private String video = "";
    @SerializedName("contact")
    private Contact contact;
    @SerializedName("location")
    private LocationEvent locationEvent;
    @SerializedName("announcement")
    private Announcement announcement;
    /**
     * Recursive: the nested reply can carry its own replyMsg, and Gson reads it like any other
     * message. There is only a setter, so it is written, not read, here.
     */
    @SerializedName("reply_msg")
    private MsgChat replyMsg;
    @SerializedName("images_sizes")
    private ArrayList<ImageSize> imageSizes = new ArrayList<>();
    @SerializedName("images")
    private ArrayList<String> imageUrls = new ArrayList<>();
    @SerializedName("image")
    private ImageSize image;
    @SerializedName("path")
    private String path = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("subtitle")
    private String subtitle = "";
    @SerializedName("mentions")
    private ArrayList mentions = new ArrayList<>();
    @SerializedName("status")
    private int status = 0;
    @SerializedName("deleted_date")
    private String deletedDate = "";
    /**
     * deleted, readStatus and favourite are int flags; their boolean accessors treat only 1 as
     * true.
     */
    @SerializedName("deleted")
    private int deleted = 0;
    @SerializedName("deleted_user")
    private String deletedUser = "";
    @SerializedName("read_status")
    private int readStatus = 0;
    @SerializedName("favourite")
    private int favourite = 0;
    /**
     * Unlike the other strings these have no initializer, so they stay null, not "", when absent.
     */
    @SerializedName("meeting_room_id")
    private String meetingRoomId;
    @SerializedName("meeting_room_name")
    private String meetingRoomName;
    /** An audio message of another user that plays as it arrives. */
    private transient boolean liveMsg;
    /**
     * Unlike the int flags above, this one is a JSON boolean rather than an int compared with 1.
     */
    @SerializedName("forwarded")
    private boolean forwarded = false;
    /**
     * Local flags with no key; they start false and change only through their setters and error().
     */
    private boolean header = false;
    private boolean hasError = false;
    private boolean pendingRemove = false;
    private boolean sended = false;

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    public void setLiveMsg(boolean liveMsg) {
        this.liveMsg = liveMsg;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public UserChat getUser() {
        return user;
    }

    public void setUser(UserChat user) {
        this.user = user;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    /** The message's video as a list row's media (no size is sent with it). */
    public ListItemData getVideo() {
        // Builds a new ListItemData on every call from the video string with width and height 0,
        // so changes made to the returned object are not kept.
        return new ListItemData(video, 0, 0);
    }

    public Contact getContact() {
        return contact;
    }

    public LocationEvent getLocationEvent() {
        return locationEvent;
    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    public void setReplyMsg(MsgChat replyMsg) {
        this.replyMsg = replyMsg;
    }

    public ArrayList<ImageSize> getImageSizes() {
        return imageSizes;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ImageSize getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList getMentions() {
        return mentions;
    }

    public int getStatus() {
        return status;
    }

    public void setDeletedDate(String deletedDate) {
        this.deletedDate = deletedDate;
    }

    public boolean isDeleted() {
        return deleted == 1;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDeletedUser(String deletedUser) {
        this.deletedUser = deletedUser;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Returns the raw int, 1 or 0, as opposed to isFavourite's boolean.
     */
    public int getFavourite() {
        return favourite;
    }

    public void setForwarded(boolean forwarded) {
        this.forwarded = forwarded;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean getPendingRemove() {
        return pendingRemove;
    }

    public void setPendingRemove(boolean pendingRemove) {
        this.pendingRemove = pendingRemove;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    /**
     * Used by Gson; the initializers give empty strings and lists, while user, contact,
     * locationEvent, announcement, replyMsg, image and the meeting room fields stay null.
     */
    public MsgChat() {
    }

    /**
     * Builds a message on the device. Fields not passed keep their defaults, so the media lists
     * are empty and audioDuration is "".
     */
    public MsgChat(String guid, String areaId, UserChat user, String message, int type, String date,
                   boolean sended, int status) {
        this.guid = guid;
        this.areaId = areaId;
        this.user = user;
        this.message = message;
        this.type = type;
        this.date = date;
        this.sended = sended;
        this.status = status;
    }

    public MsgChat(String guid, String areaId, UserChat user, String message,
                   ArrayList<ImageSize> imageSizes, ArrayList<String> imageUrls, ImageSize image,
                   String path, int audioDuration, LocationEvent locationEvent, Contact contact,
                   String title, String subtitle, int type, String date, boolean sended, int status,
                   ArrayList mentions) {
        this(guid, areaId, user, message, type, date, sended, status);
        // A message without images keeps empty lists, as one read from the server does.
        this.imageSizes = imageSizes != null ? imageSizes : new ArrayList<>();
        this.imageUrls = imageUrls != null ? imageUrls : new ArrayList<>();
        this.image = image;
        this.path = path;
        // Held as text, so 12 becomes "12" and 0 becomes "0", not "", meaning a message without
        // audio still carries "0".
        this.audioDuration = String.valueOf(audioDuration);
        this.locationEvent = locationEvent;
        this.contact = contact;
        this.title = title;
        this.subtitle = subtitle;
        // Stored as given; unlike the image lists there is no fallback, so a null mentions
        // argument leaves the field null, as it does path, title and subtitle.
        this.mentions = mentions;
    }

    public boolean isRead() {
        return readStatus == 1;
    }

    public boolean isFavourite() {
        return favourite == 1;
    }

    public void setIsFavourite(boolean favourite) {
        // Maps true to 1 and false to 0, the values isFavourite and getFavourite read back.
        this.favourite = favourite ? 1 : 0;
    }

    public boolean hasError() {
        return hasError;
    }

    /** Marks the message as failed to send. */
    public void error() {
        // Sets both flags, so after this call the message is failed and unsent whatever sended was
        // before; undoing it needs setHasError(false) and setSended(true).
        hasError = true;
        sended = false;
    }
}
