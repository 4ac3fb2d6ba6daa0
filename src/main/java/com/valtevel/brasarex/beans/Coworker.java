package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A colleague as listed in areas and searches.
 */
public class Coworker implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("surname")
    private String surname = "";
    @SerializedName("image")
    private String image = "";
    /** 0 none, 1 silenced, 2 blocked by the user. */
    @SerializedName("block_type")
    private int blockType = 0;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompleteName() {
        return (name + " " + surname).trim();
    }

    public String getImage() {
        return image;
    }

    public int getBlockType() {
        return blockType;
    }

    public void setId(String id) {
        this.id = id;
    }
}
