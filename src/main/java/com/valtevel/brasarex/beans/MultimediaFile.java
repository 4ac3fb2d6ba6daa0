/*
 * Holds one media file's location, extension and a flag for whether it is on the device. Gson
 * fills url and extension under their JSON names, and the constructor can set all three values
 * directly.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A picked or received media file: where it is, its extension and whether it is on the device.
 */
public class MultimediaFile implements Serializable {
    @SerializedName("url")
    private String url = "";
    @SerializedName("extension")
    private String extension = "";
    /**
     * Has no SerializedName, so Gson fills it from a "local" key by field name when one is
     * present; otherwise it stays false.
     */
    private boolean local = false;

    public String getUrl() {
        return url;
    }

    public String getExtension() {
        return extension;
    }

    public boolean getLocal() {
        return local;
    }

    public MultimediaFile(String url, String extension, boolean local) {
        this.url = url;
        this.extension = extension;
        this.local = local;
    }
}
