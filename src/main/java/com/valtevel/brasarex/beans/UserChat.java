/*
 * Holds a chat author's id, name and image. The empty constructor serves Gson, and the other
 * builds an author directly from all three values.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The author of a chat message.
 */
public class UserChat implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("image")
    private String image = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public UserChat() {
    }

    /**
     * Stores the arguments as given, so a null stays null instead of taking the empty defaults.
     */
    public UserChat(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
