/*
 * Gson bean for one ticket action; id defaults to 0 and name to an empty string.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a ticket's manager can do with it (approve, reject, ...): the state it leaves the ticket in.
 */
public class ActionTicket implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns just the name, so anything that renders items through toString, such as an
     * ArrayAdapter, shows the action's label.
     */
    @Override
    public String toString() {
        return name;
    }
}
