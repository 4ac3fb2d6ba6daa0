/*
 * Holds an unread post's id and title as read by Gson, each an empty string when its key is
 * absent.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A post the user has not read yet.
 */
public class WhatsupStory implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("title")
    private String title = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
