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

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
