/*
 * All fields are final and set once by the constructor. The getters return them unchanged, and the
 * listener is stored as passed, even if it is null.
 */
package listitems;

import android.view.View;

/**
 * One card of the awards grid: its title, image, text colour and tap action (the count is not shown).
 */
public class AwardListItem {
    private final String title;
    private final String image;
    private final int textColor;
    private final View.OnClickListener listener;

    public AwardListItem(String title, String image, int textColor, int count, View.OnClickListener listener) {
        this.title = title;
        this.image = image;
        this.textColor = textColor;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getTextColor() {
        return textColor;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
