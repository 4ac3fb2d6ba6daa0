/*
 * Holds three display texts for one process action: icon, image and description. Each is "" when
 * the JSON omits it, and nothing here checks or formats them.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What an action of a process shows: its icon, an image and its description.
 */
public class ProcessActionDetail implements Serializable {
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("description")
    private String description = "";

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
