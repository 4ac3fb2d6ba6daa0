package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.ExcludeType;
import com.valtevel.brasarex.beans.Notification;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

/**
 * A page of the user's notifications with the counters shown on the badges.
 */
public class ResponseNotifications extends BaseDto {
    @SerializedName("count")
    private int count = 0;
    @SerializedName("unread_count")
    private int unreadCount = 0;
    @SerializedName("items")
    private ArrayList<Notification> items = new ArrayList<>();
    @SerializedName("excludes")
    private ArrayList<ExcludeType> excludes = new ArrayList<>();
    @SerializedName("etag")
    private String etag = "";

    public int getCount() {
        return count;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public ArrayList<Notification> getItems() {
        return items;
    }

    /** The notifications that are not grouped. */
    public ArrayList<ExcludeType> getExcludes() {
        return excludes;
    }

    /** Where the list stands: the last notification in it, from which the next page follows. */
    public String getEtag() {
        return etag;
    }
}
