/*
 * A value built in code for one popup row. All four fields are final and set once by the
 * constructor. Unlike the JSON beans here it has no Gson mapping and is not Serializable, and it
 * carries the click listener run on tap.
 */
package com.valtevel.brasarex.beans;

import android.view.View;

/**
 * An option of a DialogPopup: its icon (-1 for none), text, colour (a colour resource or the
 * colour itself) and what a tap does.
 */
public class DialogPopupOption {
    private final int image;
    private final String option;
    private final int color;
    private final View.OnClickListener listener;

    /**
     * color may be either a resource id or the colour itself, so the caller must know which one it
     * passes.
     */
    public DialogPopupOption(int image, String option, int color, View.OnClickListener listener) {
        this.image = image;
        this.option = option;
        this.color = color;
        this.listener = listener;
    }

    public int getImage() {
        return image;
    }

    public String getOption() {
        return option;
    }

    public int getColor() {
        return color;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
