/*
 * Marks a span of a text by start and length, together with the id and name of what it refers to.
 * Gson fills it through the no-arg constructor, leaving "" and 0 for absent keys.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A user or hashtag mentioned in a text.
 */
public class Mention implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("start")
    private int start = 0;
    @SerializedName("length")
    private int length = 0;
    @SerializedName("name")
    private String name = "";

    public Mention() {
    }

    /** The user (by id) mentioned at a position of a text, as its name of that length. */
    public Mention(int id, int start, int length, String name) {
        // The id is stored as text, so an int 42 becomes "42", the same type as an id read from
        // JSON.
        this.id = String.valueOf(id);
        // start and length are not checked against any text, so a span can run past its end.
        this.start = start;
        this.length = length;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
