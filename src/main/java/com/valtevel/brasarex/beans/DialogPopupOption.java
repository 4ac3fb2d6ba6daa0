package com.valtevel.brasarex.beans;

import android.view.View;

/**
 * An option of an options dialog: its title and action (its icon, a drawable id, and colour are the dialog's look).
 */
public class DialogPopupOption {
    private final String title;
    private final View.OnClickListener listener;

    public DialogPopupOption(int icon, String title, int color, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}
