package app.items;

import model.ListItemData;

/**
 * One row of a list: its view type, the object it shows and the media (video) it plays.
 */
public class ListItem {
    private final int type;
    private final Object value;
    private final ListItemData mediaData;

    public ListItem(int type, Object value, ListItemData mediaData) {
        this.type = type;
        this.value = value;
        this.mediaData = mediaData;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public ListItemData getMediaData() {
        return mediaData;
    }
}
