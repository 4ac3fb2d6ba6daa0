/*
 * Holds the id and name of one feeling an author can attach to a post, both "" when the JSON omits
 * them.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How the author feels, added to a post (its id and name).
 */
public class Status implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
