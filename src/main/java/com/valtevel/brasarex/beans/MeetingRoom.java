/*
 * Gson bean for a meeting room. Strings default to "", users to an empty list and the three ints
 * to 0. allowClose and closed are exposed as booleans, true only when they equal 1, while
 * videocallStatus is returned as a raw int. joinData is the only field with a setter, so the
 * user's join data can be stored on the room after joining.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A meeting room: its coworkers inside, its door (closed or open, when its owner may close it)
 * and the user's join data (empty until the user joins).
 */
public class MeetingRoom implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("background")
    private String background = "";
    @SerializedName("join_data")
    private String joinData = "";
    @SerializedName("users")
    private ArrayList<Coworker> users = new ArrayList<>();
    @SerializedName("videocall_status")
    private int videocallStatus = 0;
    @SerializedName("allow_close")
    private int allowClose = 0;
    @SerializedName("closed")
    private int closed = 0;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackground() {
        return background;
    }

    public String getJoinData() {
        return joinData;
    }

    /**
     * Overwrites whatever join data came from JSON; clearing it means passing "" again.
     */
    public void setJoinData(String joinData) {
        this.joinData = joinData;
    }

    /**
     * Returns the live list, not a copy, so edits by callers change this room's users.
     */
    public ArrayList<Coworker> getUsers() {
        return users;
    }

    /**
     * Its values are not decoded here; callers compare the int themselves.
     */
    public int getVideocallStatus() {
        return videocallStatus;
    }

    public boolean isAllowClose() {
        return allowClose == 1;
    }

    public boolean isClosed() {
        return closed == 1;
    }
}
