package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The size of an image or video, and where it is.
 */
public class ImageSize implements Serializable {
    @SerializedName("path")
    private String path = "";
    @SerializedName("width")
    private int width = 0;
    @SerializedName("height")
    private int height = 0;

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageSize() {
    }

    public ImageSize(String path, int height, int width) {
        this.path = path;
        this.height = height;
        this.width = width;
    }
}
