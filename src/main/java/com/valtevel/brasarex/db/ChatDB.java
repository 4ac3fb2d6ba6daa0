/*
 * Holds chat messages waiting to be sent, which Gson serializes under "messages".
 * getUnsentMessages returns the live list, and remove drops only the first element that equals the
 * given message.
 */
package com.valtevel.brasarex.db;

import com.valtevel.brasarex.beans.MsgChat;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ChatDB {
    @SerializedName("messages")
    private ArrayList<MsgChat> unsentMessages = new ArrayList<>();

    public void addUnsentMessage(MsgChat msgChat) {
        this.unsentMessages.add(msgChat);
    }

    public ArrayList<MsgChat> getUnsentMessages() {
        return this.unsentMessages;
    }

    public void removeUnsentMessage(MsgChat msgChat) {
        this.unsentMessages.remove(msgChat);
    }
}
