/*
 * Gson fills the question and its options from the server's answer, which also carries the BaseDto
 * envelope.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.ActionQuestionProcess;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The question of a process action with its answer options.
 */
public class ResponseActionQuestion extends BaseDto {
    @SerializedName("question")
    private String question = "";
    @SerializedName("options")
    private ArrayList<ActionQuestionProcess> options = new ArrayList<>();

    public String getQuestion() {
        return question;
    }

    /**
     * A null list, as JSON with options set to null leaves it, becomes an empty one that is kept,
     * so callers can always iterate.
     */
    public ArrayList<ActionQuestionProcess> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
        }
        return options;
    }
}
