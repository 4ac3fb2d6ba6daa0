/*
 * Describes one entry of an options popup as five final values, set once and never changed. The
 * two wider constructors only delegate to the five-value one, so every instance ends up with the
 * same fields.
 */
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

    /** The id of what the entry stands for goes with it; the popup does not show it. */
    public PopupOption(PopupOptionType type, String title, String id, String subtitle, String icon, int color) {
        // Icon and subtitle swap places here to fit the five-value order, where the icon comes
        // before the subtitle.
        this(type, title, icon, subtitle, color);
    }

    /** With its colour, its icon's size (dp) and a message under the options. */
    public PopupOption(PopupOptionType type, String title, String icon, int color, int iconSize, String message) {
        // The message is stored in the subtitle slot.
        this(type, title, icon, message, color);
    }

    public PopupOption(PopupOptionType type, String title, String icon, String subtitle, int color) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }
}
