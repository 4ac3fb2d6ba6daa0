/*
 * Gson bean that, unlike the read-only beans, code can also build or change through setters; its
 * numeric flag keeps the server's 0/1 form.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A notice shown at the top of a screen (an update, a whitelist warning or the server's).
 */
public class Banner implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("type")
    private int type = 0;
    @SerializedName("text")
    private String text = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("image_small")
    private String imageSmall = "";
    @SerializedName("color")
    private String color = "";
    @SerializedName("dismissable")
    private int dismissable = 0;
    /**
     * Without SerializedName, Gson maps this field under its own name, customBanner;
     * setCustomBanner also writes it.
     */
    private boolean customBanner = false;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public String getColor() {
        return color;
    }

    /**
     * True only when the value is exactly 1. setDismissable takes the same int, so a banner built
     * in code passes 1 to be dismissable and 0 otherwise.
     */
    public boolean isDismissable() {
        return dismissable == 1;
    }

    /**
     * The setters overwrite fields one at a time with no checks, so a banner built in code starts
     * from the same defaults Gson leaves: empty strings and 0.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDismissable(int dismissable) {
        this.dismissable = dismissable;
    }

    public void setCustomBanner(boolean customBanner) {
        this.customBanner = customBanner;
    }
}
