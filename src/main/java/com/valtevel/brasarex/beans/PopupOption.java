package com.valtevel.brasarex.beans;

import java.io.Serializable;

import app.options.PopupOptionType;

/**
 * How an entry of an options popup looks: its type, title, icon (a drawable id as text), subtitle
 * and colour.
 */
public class PopupOption implements Serializable {
    private final PopupOptionType type;
    private final String title;
    private final String icon;
    private final String subtitle;
    private final int color;

    public PopupOption(PopupOptionType type, String title, String icon, String subtitle, int color) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.color = color;
    }

    /** With the icon's size (dp) given before the subtitle. */
    public PopupOption(PopupOptionType type, String title, String icon, int color, int iconSize, String subtitle) {
        this(type, title, icon, subtitle, color);
    }

    public String getTitle() {
        return title;
    }
}
