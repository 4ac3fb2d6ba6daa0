package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A file attached to an item.
 */
public class Document implements Serializable {
    @SerializedName("name")
    private String name = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("url")
    private String url = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The name the file is cached under: the last part of its url. */
    public String getNameCache() {
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }
}
