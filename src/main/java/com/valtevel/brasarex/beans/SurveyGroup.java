/*
 * Holds a survey group's levels from the levels key. The list starts empty, so an absent key
 * yields an empty list.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of levels of a survey.
 */
public class SurveyGroup implements Serializable {
    @SerializedName("levels")
    private ArrayList<SurveyLevel> levels = new ArrayList<>();

    public ArrayList<SurveyLevel> getLevels() {
        return levels;
    }
}
