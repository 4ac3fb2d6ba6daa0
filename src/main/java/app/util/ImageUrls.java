package app.util;

import android.text.TextUtils;

/**
 * Addresses of images in a given size ("WIDTHxHEIGHT"): the server scales an image to the size
 * named by the "size" parameter.
 */
public final class ImageUrls {
    private ImageUrls() {
    }

    /** The address unchanged when it is empty. */
    public static String withSize(String url, String size) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(size)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "size=" + size;
    }
}
