/*
 * Holds three counts read by Gson from the keys sent, published and reviewed. Each count stays 0
 * when its key is absent, and the class offers only getters.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How many of the user's posts of a category were sent, published and reviewed.
 */
public class Summary implements Serializable {
    @SerializedName("sent")
    private int sent = 0;
    @SerializedName("published")
    private int published = 0;
    @SerializedName("reviewed")
    private int reviewed = 0;

    public int getSent() {
        return sent;
    }

    public int getPublished() {
        return published;
    }

    public int getReviewed() {
        return reviewed;
    }
}
