/*
 * Gson bean for a ticket's level. id is an int that stays 0 when absent, while name and notes
 * default to "". There are no setters, so the notes are read-only here.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The level of management a ticket is at, with the notes its managers keep on it.
 */
public class LevelTicket implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name = "";
    @SerializedName("notes")
    private String notes = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }
}
