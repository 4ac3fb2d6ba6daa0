package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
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

    public int getCount() {
        return count;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public ArrayList<Notification> getItems() {
        return items;
    }
}
