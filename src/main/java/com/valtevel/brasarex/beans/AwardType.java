/*
 * Gson bean for an award kind; type defaults to 0, and name and image default to empty strings.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A kind of award, as listed on a profile's awards screen.
 */
public class AwardType implements Serializable {
    @SerializedName("type")
    private int type = 0;
    @SerializedName("name")
    private String name = "";
    @SerializedName("image")
    private String image = "";

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
