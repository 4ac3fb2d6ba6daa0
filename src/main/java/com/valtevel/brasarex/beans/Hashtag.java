/*
 * Gson bean with a single string, which reads as "" when the hashtag key is absent.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A hashtag offered while writing.
 */
public class Hashtag implements Serializable {
    @SerializedName("hashtag")
    private String hashtag = "";

    public String getHashtag() {
        return hashtag;
    }
}
