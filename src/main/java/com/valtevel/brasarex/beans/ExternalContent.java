package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A link to outside content the company offers in the menu.
 */
public class ExternalContent implements Serializable {
    @SerializedName("url")
    private String url = "";

    public String getUrl() {
        return url;
    }
}
