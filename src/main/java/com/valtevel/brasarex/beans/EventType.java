package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A kind of event a post can announce.
 */
public class EventType implements Serializable {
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
