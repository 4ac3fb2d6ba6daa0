/*
 * Holds one wall post as Gson fills it from the server's JSON, covering every kind of post at
 * once. Fields for surveys, votes, polls and events stay at their defaults on posts of other
 * kinds. Most server flags are 0/1 integers: the is methods turn them into booleans by comparing
 * with 1, while some get methods return them raw. Lists start empty and are returned as held, so a
 * caller's changes show in the post. After parsing, only confirmed can be changed, through
 * setConfirmed.
 */
package com.valtevel.brasarex.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import model.ListItemData;
import java.util.ArrayList;

import app.util.DateUtils;
import events.EventItem;

/**
 * A post on a wall (text, media, survey or event).
 */
public class Story implements Serializable, EventItem {
    @SerializedName("id")
    private String id = "";
    @SerializedName("document_url")
    private String documentUrl = "";
    /**
     * Text that isAfterEventConfirmationLimitDate hands to DateUtils; when it is empty, the limit
     * never counts as past.
     */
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
    /**
     * Read by isEvent; 0 when the JSON omits it, which matches none of the kinds named in the
     * methods below.
     */
    @SerializedName("category_type")
    private int categoryType = 0;
    @SerializedName("images")
    private ArrayList<String> images = new ArrayList<>();
    @SerializedName("videos")
    private ArrayList<String> videos = new ArrayList<>();
    @SerializedName("mentions")
    private ArrayList<Mention> mentions = new ArrayList<>();
    /**
     * Named publicPost because public is a Java keyword; SerializedName still maps it to the
     * "public" key.
     */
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
    /**
     * 0 when the JSON omits it, as is idEventDate; both are ints, unlike the post's String id.
     */
    @SerializedName("id_event")
    private int eventId;
    @SerializedName("id_event_date")
    private int idEventDate;
    @SerializedName("event_date_start")
    private String eventDateStart = "";
    @SerializedName("event_date_finish")
    private String eventDateFinish = "";
    /**
     * Has no default, so it is null on posts whose JSON has no event location, and the same holds
     * for eventType.
     */
    @SerializedName("event_location")
    private LocationEvent eventLocation;
    @SerializedName("event_type")
    private EventType eventType;
    @SerializedName("event_informative")
    private int eventInformative = 0;
    @SerializedName("category_id")
    private String categoryId = "";
    @SerializedName("user_name")
    private String userName = "";
    @SerializedName("user_image")
    private String userImage = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("number_likes")
    private int numberLikes = 0;
    @SerializedName("liked")
    private int liked = 0;
    @SerializedName("number_comments")
    private int numberComments = 0;
    @SerializedName("favourite")
    private int favourite = 0;
    @SerializedName("survey_id")
    private String surveyId = "";
    @SerializedName("votes")
    private int votes = 0;
    @SerializedName("voted")
    private int voted = 0;
    /**
     * Has no default, so it is null on posts without a poll.
     */
    @SerializedName("poll")
    private Poll poll;
    @SerializedName("confirmed")
    private int confirmed = 0;
    @SerializedName("cancelled")
    private int cancelled = 0;
    /**
     * Date texts kept as the JSON gives them; an empty list when the JSON omits them.
     */
    @SerializedName("concurrent_dates")
    private ArrayList<String> concurrentDates = new ArrayList<>();
    @SerializedName("disabled")
    private int disabled = 0;
    @SerializedName("download_disabled")
    private int downloadDisabled = 0;
    @SerializedName("event_managers")
    private ArrayList<String> eventManagers = new ArrayList<>();
    @SerializedName("invitations")
    private ArrayList<String> invitations = new ArrayList<>();
    @SerializedName("number_reactions")
    private int numberReactions = 0;
    @SerializedName("reacted")
    private int reacted = 0;
    /**
     * One entry per reaction kind, each with its own count, next to the total in numberReactions.
     */
    @SerializedName("reactions_resume")
    private ArrayList<Reaction> reactionsResume = new ArrayList<>();
    @SerializedName("share_url")
    private String shareUrl = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("user_availability")
    private int userAvailability = 0;
    @SerializedName("access_confirmation")
    private int accessConfirmation = 0;
    @SerializedName("admin")
    private int admin = 0;
    /**
     * Importance and its read state are separate flags: an important post the user has read has
     * both at 1.
     */
    @SerializedName("important")
    private int important = 0;
    @SerializedName("important_read")
    private int importantRead = 0;
    @SerializedName("informative_note")
    private int informativeNote = 0;
    @SerializedName("manual_validation")
    private int manualValidation = 0;
    @SerializedName("subscribed")
    private int subscribed = 0;
    @SerializedName("valid")
    private int valid = 0;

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

    /**
     * Returned as held, so edits show in the post; it is null only if the JSON held an explicit
     * null for images.
     */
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
        // Only exactly 10 counts; any other category type, including 0 for a missing field, gives
        // false.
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

    /**
     * Null on posts without an event location; check before use.
     */
    public LocationEvent getEventLocation() {
        return eventLocation;
    }

    /**
     * Null when the JSON has no event type.
     */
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
        // An empty limit returns false before DateUtils is called, so posts without a limit never
        // count as past it. Otherwise the text must be in a form that DateUtils.isAfter accepts.
        return !TextUtils.isEmpty(eventConfirmationLimitDate)
                && DateUtils.isAfter(DateUtils.now(), eventConfirmationLimitDate);
    }

    public boolean isPublic() {
        return publicPost == 1;
    }

    /** The user's answer to the event: 0 none, 1 attends, 2 does not. */
    public int getConfirmed() {
        return confirmed;
    }

    /**
     * Takes any int without checking the 0 to 2 range; the change stays in this object.
     */
    public void setConfirmed(int confirmed) {
        this.confirmed = confirmed;
    }

    /** The same post (same id). */
    public boolean compare(Story other) {
        // TextUtils.equals treats two null ids as equal, and a null other gives false. No other
        // field is compared, so an edited copy of a post still matches it.
        return other != null && TextUtils.equals(id, other.id);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getDate() {
        return date;
    }

    public int getNumberLikes() {
        return numberLikes;
    }

    public boolean isLiked() {
        return liked == 1;
    }

    public int getNumberComments() {
        return numberComments;
    }

    public boolean isFavourite() {
        return favourite == 1;
    }

    /** The survey a survey post (category type 4) opens. */
    public String getSurveyId() {
        return surveyId;
    }

    /** Votes of an idea or suggestion (category types 6, 7). */
    public int getVotes() {
        return votes;
    }

    public boolean isVoted() {
        return voted == 1;
    }

    /**
     * Null on posts without a poll, since the field has no default.
     */
    public Poll getPoll() {
        return poll;
    }

    public int getCancelled() {
        return cancelled;
    }

    public boolean isCancelled() {
        // getCancelled returns the raw value, while this answers only whether it is 1.
        return cancelled == 1;
    }

    public ArrayList<String> getConcurrentDates() {
        return concurrentDates;
    }

    public int getDisabled() {
        return disabled;
    }

    /**
     * Gives the same result as isDownloadDisabled; both compare with 1.
     */
    public boolean getDownloadDisabled() {
        return downloadDisabled == 1;
    }

    public boolean isDownloadDisabled() {
        return downloadDisabled == 1;
    }

    public String getEventConfirmationLimitDate() {
        return eventConfirmationLimitDate;
    }

    /** The ids of the users who manage the event. */
    public ArrayList<String> getEventManagers() {
        return eventManagers;
    }

    public ArrayList<String> getInvitations() {
        return invitations;
    }

    public int getNumberReactions() {
        return numberReactions;
    }

    /** 1 when the user has reacted. */
    public int getReacted() {
        return reacted;
    }

    /** Each reaction given to the post, with how many gave it. */
    public ArrayList<Reaction> getReactionsResume() {
        return reactionsResume;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returned raw; 0 when the JSON omits it.
     */
    public int getUserAvailability() {
        return userAvailability;
    }

    /** The post's first video. */
    public ListItemData getVideo() {
        // With no videos the item gets an empty url instead of failing on get(0); only index 0 is
        // read.
        return new ListItemData(videos.isEmpty() ? "" : videos.get(0), 0, 0);
    }

    /**
     * True only when access_confirmation is exactly 1.
     */
    public boolean isAccessConfirmation() {
        return accessConfirmation == 1;
    }

    public boolean isAdmin() {
        return admin == 1;
    }

    public boolean isImportant() {
        return important == 1;
    }

    public boolean isImportantRead() {
        return importantRead == 1;
    }

    public boolean isInformativeNote() {
        return informativeNote == 1;
    }

    public boolean isManualValidation() {
        return manualValidation == 1;
    }

    public boolean isSubscribed() {
        return subscribed == 1;
    }

    /**
     * Only 1 counts as valid; 0, the default, reads as not valid.
     */
    public boolean isValid() {
        return valid == 1;
    }
}
