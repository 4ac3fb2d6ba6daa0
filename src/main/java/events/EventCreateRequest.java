/*
 * Value object whose fields are set once in the constructor and never changed. Gson writes them
 * under the annotated keys, with the description as "text" and the area id as "group_id". Being
 * Serializable, it can travel in an Intent to the invitation screen.
 */
package events;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.LocationEvent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A new event as the form fills it, carried to the invitation screen and sent as JSON.
 */
public class EventCreateRequest implements Serializable {
    @SerializedName("title")
    private final String title;
    @SerializedName("date_start")
    private final String dateStart;
    @SerializedName("date_finish")
    private final String dateFinish;
    @SerializedName("event_type")
    private final String eventType;
    @SerializedName("location")
    private final LocationEvent location;
    @SerializedName("text")
    private final String description;
    /**
     * Raw list held by reference, not copied, so its elements are serialised as whatever objects
     * the caller put in.
     */
    @SerializedName("mentions")
    private final ArrayList mentions;
    @SerializedName("images")
    private final ArrayList<String> images;
    @SerializedName("video")
    private final String video;
    /**
     * The same flag that requiresCoworkers returns.
     */
    @SerializedName("guests")
    private final boolean guests;
    @SerializedName("can_join")
    private final boolean canJoin;
    @SerializedName("can_invite")
    private final boolean canInvite;
    @SerializedName("group_id")
    private final String areaId;

    /**
     * Stores every argument as given with no checks, so null strings or lists are kept as null.
     */
    public EventCreateRequest(String title, String dateStart, String dateFinish, String eventType, LocationEvent location,
                              String description, ArrayList mentions, ArrayList<String> images, String video,
                              boolean guests, boolean canJoin, boolean canInvite, String areaId) {
        this.title = title;
        this.dateStart = dateStart;
        this.dateFinish = dateFinish;
        this.eventType = eventType;
        this.location = location;
        this.description = description;
        this.mentions = mentions;
        this.images = images;
        this.video = video;
        this.guests = guests;
        this.canJoin = canJoin;
        this.canInvite = canInvite;
        this.areaId = areaId;
    }

    /** Guests are picked on the invitation screen, so at least one must be chosen there. */
    public boolean requiresCoworkers() {
        return guests;
    }

    public String getAreaId() {
        return areaId;
    }
}
