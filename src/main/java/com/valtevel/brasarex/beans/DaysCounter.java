/*
 * Holds a number of days and its accompanying text as Gson reads them from the keys days and text;
 * both start at defaults (0 and empty) so a missing key never yields null, and the class does no
 * arithmetic of its own.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A count of days to (or since) a date, shown among a wall's posts.
 */
public class DaysCounter implements Serializable {
    @SerializedName("days")
    private int days = 0;
    @SerializedName("text")
    private String text = "";

    public int getDays() {
        return days;
    }

    public String getText() {
        return text;
    }
}
