/*
 * Gson bean pairing a name with a colour string. color falls back to the same fixed default as
 * EventType when the payload omits it.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An entry of a calendar's legend: a kind of absence and the colour it is drawn in.
 */
public class Legend implements Serializable {
    @SerializedName("color")
    private String color = "#FF1565C0";
    @SerializedName("name")
    private String name = "";

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }
}
