/*
 * Wraps the list of MoodPicker.MoodItem under the icons key. The list starts empty, and getIcons
 * returns the live list rather than a copy.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import mood.MoodPicker;

/**
 * The moods a check-in or check-out may be answered with.
 */
public class MoodSettings implements Serializable {
    @SerializedName("icons")
    private ArrayList<MoodPicker.MoodItem> icons = new ArrayList<>();

    public ArrayList<MoodPicker.MoodItem> getIcons() {
        return icons;
    }
}
