/*
 * Holds an unanswered survey's id and title as read by Gson, each an empty string when its key is
 * absent.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A survey the user has not answered yet.
 */
public class WhatsupSurvey implements Serializable {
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
