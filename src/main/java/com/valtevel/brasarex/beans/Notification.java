/*
 * Carries one notification as the server sends it, with its flags kept as 0/1 integers that isRead
 * and isFeaturedContent turn into booleans. setRead writes the flag back in the same 0/1 form.
 * equals and hashCode let a hash set or a list lookup treat two notifications as one row when
 * their action, read state and destination match, whatever their id, area or text.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * A notification of the user, in an area: what happened (action) to what (destination_id).
 */
public class Notification implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("area_id")
    private String areaId = "";
    /**
     * Only 1 means read; 0 and any other value read as unread.
     */
    @SerializedName("read")
    private int read = 0;
    @SerializedName("area_name")
    private String areaName = "";
    @SerializedName("area_image")
    private String areaImage = "";
    @SerializedName("action")
    private int action = 0;
    @SerializedName("destination_id")
    private String destinationId = "";
    @SerializedName("text")
    private String text = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("featured_content")
    private int featuredContent = 0;

    public String getId() {
        return id;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getRead() {
        return read;
    }

    public boolean isRead() {
        return read == 1;
    }

    public void setRead(boolean read) {
        this.read = read ? 1 : 0;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaImage() {
        return areaImage;
    }

    public int getAction() {
        return action;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public boolean isFeaturedContent() {
        return featuredContent == 1;
    }

    /** The same thing happening again to the same destination, still as read or unread: one row. */
    @Override
    public boolean equals(Object other) {
        // instanceof is also false for null, so equals(null) returns false without a null check.
        if (!(other instanceof Notification)) {
            return false;
        }
        Notification that = (Notification) other;
        // Id, area, text and date are not compared: two notifications with ids "a" and "b", both
        // action 3, unread and for destination "x", are equal.
        return action == that.action && read == that.read && destinationId.equals(that.destinationId);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal notifications share a hash. setRead
        // changes the hash, so a notification must not be changed while it sits in a hash set.
        return Objects.hash(action, read, destinationId);
    }
}
