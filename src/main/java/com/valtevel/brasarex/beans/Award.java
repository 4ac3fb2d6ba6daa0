/*
 * Gson bean whose fields are all strings that default to empty. A giveable award and a received
 * one share the class and leave the keys they lack empty.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An award: one that can be given (its kind's name as the group), or one a user received (who gave
 * it and when).
 */
public class Award implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("description")
    private String description = "";
    @SerializedName("type_name")
    private String typeName = "";
    @SerializedName("assigned_by")
    private String assignedBy = "";
    /**
     * Kept as the server's text; nothing here parses it.
     */
    @SerializedName("date")
    private String date = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getAssignedBy() {
        return assignedBy;
    }

    public String getDate() {
        return date;
    }
}
