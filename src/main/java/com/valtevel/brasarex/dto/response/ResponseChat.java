/*
 * Chat messages response. It does not extend BaseDto, so it carries no status or msg. It holds the
 * messages, a videocall status, a create restriction code and a create flag.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.MsgChat;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseChat {
    @SerializedName("create_enabled")
    private int createEnabled = 0;
    @SerializedName("create_restriction")
    private int createRestriction = 0;
    @SerializedName("messages")
    private ArrayList<MsgChat> messages = new ArrayList<>();
    @SerializedName("videocall_status")
    private int videocallStatus = 0;

    public int getCreateRestriction() {
        return this.createRestriction;
    }

    public ArrayList<MsgChat> getMessages() {
        // Replaces an explicit JSON null with an empty list, so callers always get a list.
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        return this.messages;
    }

    public int getVideocallStatus() {
        return this.videocallStatus;
    }

    /**
     * Only the exact value 1 allows creating. 0, which is the default when the key is missing, or
     * any other number does not.
     */
    public boolean isCreateEnabled() {
        return this.createEnabled == 1;
    }
}
