/*
 * Holds a media url with its width and height. The no-arg constructor serves Gson and leaves url
 * "" and both sizes 0 when their keys are missing; the three-argument one builds a value in code.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The size of an image or video, and where it is.
 */
public class ImageSize implements Serializable {
    @SerializedName("url")
    private String url = "";
    @SerializedName("width")
    private int width = 0;
    @SerializedName("height")
    private int height = 0;

    public ImageSize() {
    }

    public ImageSize(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
