/*
 * Gson bean with id, title and text strings, each "" when its key is absent. The class does no
 * HTML handling and returns text unchanged.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A legal text the user must accept.
 */
public class Legal implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("text")
    private String text = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The text itself, as HTML. */
    public String getText() {
        return text;
    }
}
