/*
 * Holds a poll's question and its option texts in the order the JSON lists them; getOptions
 * returns the held list itself, so a caller's edits change the poll.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A poll added to a post: its question and the options to vote for.
 */
public class Poll implements Serializable {
    @SerializedName("question")
    private String question = "";
    @SerializedName("options")
    private ArrayList<String> options = new ArrayList<>();

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getOptions() {
        return options;
    }
}
