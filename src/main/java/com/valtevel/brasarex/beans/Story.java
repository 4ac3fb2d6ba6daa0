package com.valtevel.brasarex.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

import app.util.DateUtils;

/**
 * A post on a wall (text, media, survey or event).
 */
public class Story implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("document_url")
    private String documentUrl = "";
    @SerializedName("event_confirmation_limit_date")
    private String eventConfirmationLimitDate = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("text")
    private String text = "";
    @SerializedName("user_id")
    private String userId = "";
    @SerializedName("group_id")
    private int groupId = 0;
    @SerializedName("category_type")
    private int categoryType = 0;
    @SerializedName("images")
    private ArrayList<String> images = new ArrayList<>();
    @SerializedName("videos")
    private ArrayList<String> videos = new ArrayList<>();
    @SerializedName("mentions")
    private ArrayList<Mention> mentions = new ArrayList<>();
    @SerializedName("public")
    private int publicPost = 0;
    @SerializedName("reviewed")
    private int reviewed = 0;
    @SerializedName("reviewed_msg")
    private String reviewedMsg = "";
    @SerializedName("reviewed_date")
    private String reviewedDate = "";
    @SerializedName("can_invite")
    private int canInvite = 0;
    @SerializedName("can_join")
    private int canJoin = 0;
    @SerializedName("id_event")
    private int eventId;
    @SerializedName("id_event_date")
    private int idEventDate;
    @SerializedName("event_date_start")
    private String eventDateStart = "";
    @SerializedName("event_date_finish")
    private String eventDateFinish = "";
    @SerializedName("event_location")
    private LocationEvent eventLocation;
    @SerializedName("event_type")
    private EventType eventType;
    @SerializedName("event_informative")
    private int eventInformative = 0;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUserId() {
        return userId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getVideos() {
        return videos;
    }

    public ArrayList<Mention> getMentions() {
        return mentions;
    }

    public int getPublicPost() {
        return publicPost;
    }

    public boolean isReviewed() {
        return reviewed == 1;
    }

    public String getReviewedMsg() {
        return reviewedMsg;
    }

    public String getReviewedDate() {
        return reviewedDate;
    }

    public int getCanInvite() {
        return canInvite;
    }

    public int getCanJoin() {
        return canJoin;
    }

    /** An event's post (category type 10). */
    public boolean isEvent() {
        return getCategoryType() == 10;
    }

    /** The id of the event's date the post stands for. */
    public int getIdEventDate() {
        return idEventDate;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventDateStart() {
        return eventDateStart;
    }

    public String getEventDateFinish() {
        return eventDateFinish;
    }

    public LocationEvent getEventLocation() {
        return eventLocation;
    }

    public EventType getEventType() {
        return eventType;
    }

    public boolean isEventInformative() {
        return eventInformative == 1;
    }

    /** The url of the post's attached document ("" when none). */
    public String getDocumentUrl() {
        return documentUrl;
    }

    /** Whether the confirmation limit date of the event is past (now is after it). */
    public boolean isAfterEventConfirmationLimitDate() {
        return !TextUtils.isEmpty(eventConfirmationLimitDate)
                && DateUtils.isAfter(DateUtils.now(), eventConfirmationLimitDate);
    }

    public boolean isPublic() {
        return publicPost == 1;
    }
}
