/*
 * Gson bean with id, text and image strings, each "" when absent. It has no setters, so values
 * stay exactly as the payload sent them.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The question about the user's mood shown above a wall's posts.
 */
public class Mood implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("text")
    private String text = "";
    @SerializedName("image")
    private String image = "";

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
