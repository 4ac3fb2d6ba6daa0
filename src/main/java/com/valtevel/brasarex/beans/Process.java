/*
 * Holds a process's id, title, description and its ordered actions as Gson fills them; getActions
 * never returns null.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import monitor.ActionMonitor;

/**
 * A process (a procedure the user takes part in).
 */
public class Process implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("description")
    private String description = "";
    @SerializedName("actions")
    private ArrayList<ActionMonitor> actions = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** Its actions, in the order the user takes them. */
    public ArrayList<ActionMonitor> getActions() {
        // Gson sets the list to null when the JSON holds an explicit null. Storing a new list here
        // means later calls return that same list, so items added to it are kept.
        if (actions == null) {
            actions = new ArrayList<>();
        }
        return actions;
    }
}
