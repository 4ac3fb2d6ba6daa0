/*
 * Gson bean for a kind of event. id and title default to "". color falls back to a fixed default
 * string when the payload gives none, so callers always receive a value unless the JSON sends null
 * explicitly.
 */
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
    @SerializedName("color")
    private String color = "#FF1565C0";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The colour a calendar draws the days of this kind of event in. */
    public String getColor() {
        return color;
    }
}
