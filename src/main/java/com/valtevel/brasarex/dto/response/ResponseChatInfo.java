/*
 * Chat details response: the chat's icon, id, name, member list and videocall status, on top of
 * BaseDto's status and message. Videocall status is 0 when the key is absent.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseChatInfo extends BaseDto {
    @SerializedName("icon")
    private String icon;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("users")
    private ArrayList<Coworker> users = new ArrayList<>();
    @SerializedName("videocall_status")
    private int videocallStatus = 0;

    public int getVideocallStatus() {
        return this.videocallStatus;
    }
}
