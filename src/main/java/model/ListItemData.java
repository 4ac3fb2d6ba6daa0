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
}
