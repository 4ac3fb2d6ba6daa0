/*
 * Holds a level's questions as a raw ArrayList, so Gson fills it with its own default types rather
 * than question beans.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A level of a survey with its questions.
 */
public class SurveyLevel implements Serializable {
    @SerializedName("questions")
    private ArrayList questions = new ArrayList<>();

    public ArrayList getQuestions() {
        return questions;
    }
}
