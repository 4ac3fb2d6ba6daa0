/*
 * Holds one ticket message read by Gson. Its text fields default to empty strings, and private
 * arrives as an int flag.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A message of a ticket: the request's text, a reply, or a manager's private note.
 */
public class TicketMessage implements Serializable {
    @SerializedName("message")
    private String message = "";
    @SerializedName("user_name")
    private String userName = "";
    @SerializedName("created_at")
    private String createdAt = "";
    @SerializedName("private")
    private int isPrivate;

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Only 1 marks the message private; a missing key leaves 0, which reads as not private.
     */
    public boolean isPrivate() {
        return isPrivate == 1;
    }
}
