/*
 * Gson bean for one answer option; keys missing from the JSON leave empty strings and correct at
 * 0.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An answer option of an action's question; "correct" is given only once the question is answered.
 */
public class ActionQuestionProcess implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("text")
    private String text = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("correct")
    private int correct = 0;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    /**
     * Only exactly 1 counts as correct; the default 0 and any other number read as false.
     */
    public boolean isCorrect() {
        return correct == 1;
    }
}
