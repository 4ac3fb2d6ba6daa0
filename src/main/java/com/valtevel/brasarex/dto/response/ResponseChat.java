package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.MsgChat;

import java.util.ArrayList;

import l7.c_2;

/**
 * Does not extend BaseDto, so it carries no status or message. Chat creation is enabled only when
 * create_enabled is exactly 1.
 */
public class ResponseChat {
    @c_2("create_enabled")
    private int createEnabled = 0;
    @c_2("create_restriction")
    private int createRestriction = 0;
    @c_2("messages")
    private ArrayList<MsgChat> messages = new ArrayList<>();
    @c_2("videocall_status")
    private int videocallStatus = 0;

    public int getCreateRestriction() {
        return this.createRestriction;
    }

    public ArrayList getMessages() {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        return this.messages;
    }

    public int getVideocallStatus() {
        return this.videocallStatus;
    }

    public boolean isCreateEnabled() {
        return this.createEnabled == 1;
    }
}
