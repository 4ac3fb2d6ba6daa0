/*
 * An immutable url with a width and a height. getId and getContentType depend on the url alone, so
 * two items with the same url share both.
 */
package model;

/**
 * The media of a list row: its url and size.
 */
public class ListItemData {
    private final String url;
    private final int width;
    private final int height;

    public ListItemData(String url, int width, int height) {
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

    /** The media's id: its url. */
    public String getId() {
        return url;
    }

    /** The media's type, from its url's extension (null when unknown). */
    public String getContentType() {
        // guessContentTypeFromName looks only at the name's ending, so "photo.jpg" gives
        // "image/jpeg"; the file itself is never opened.
        return java.net.URLConnection.guessContentTypeFromName(url);
    }
}
