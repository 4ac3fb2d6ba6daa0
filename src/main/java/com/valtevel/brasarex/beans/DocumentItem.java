/*
 * An attachment that is either a file picked on the device, held as a Uri, or a server file, held
 * as a url mapped to JSON together with its title. getFileName resolves a display name in priority
 * order: the server's name, then the url, then the uri.
 */
package com.valtevel.brasarex.beans;

import android.net.Uri;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A document attached to an item: a file picked on the device (uri) or one on the server (url).
 */
public class DocumentItem implements Serializable {
    @SerializedName("title")
    private String title = "";
    @SerializedName("url")
    private String url = "";
    /**
     * Transient, so Gson and Java serialization skip it; after either round trip it is null and
     * only the url or fileName can name the file.
     */
    private transient Uri uri;
    private String fileName = "";

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** The name the server gave the uploaded file. */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The name the server gave the file; else the last part of the url, or of the picked file's
     * uri when there is no url.
     */
    public String getFileName() {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        if (!TextUtils.isEmpty(url)) {
            // For example, the url "docs/2/plan.pdf" gives "plan.pdf", and a url without '/'
            // returns whole.
            return url.substring(url.lastIndexOf('/') + 1);
        }
        // getLastPathSegment returns null for a uri with an empty path, so this branch can still
        // yield null.
        return uri != null ? uri.getLastPathSegment() : "";
    }
}
