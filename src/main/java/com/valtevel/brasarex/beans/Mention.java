package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A user or hashtag mentioned in a text.
 */
public class Mention implements Serializable {
    @SerializedName("id")
    private String id = "";

    public String getId() {
        return id;
    }
}
