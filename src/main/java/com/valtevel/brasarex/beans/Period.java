/*
 * Holds one evaluation period as Gson fills it, or as built from an id and title only. In the
 * second case the counter and state stay 0 and the four dates stay empty. The dates are kept as
 * text, and nothing here parses or compares them.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A period of an evaluation: when its objectives are set and its results given ("yyyy-MM-dd"),
 * the evaluations still open in it, and its state (0 to 9).
 */
public class Period implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title = "";
    /**
     * A count rather than a flag; 0 when the JSON omits it.
     */
    @SerializedName("unfinished_evaluations")
    private int unfinishedEvaluations;
    @SerializedName("date_start_objectives")
    private String dateStartObjectives = "";
    @SerializedName("date_finish_objectives")
    private String dateFinishObjectives = "";
    @SerializedName("date_start_result")
    private String dateStartResult = "";
    @SerializedName("date_finish_result")
    private String dateFinishResult = "";
    /**
     * 0 by default, so a period built with the two-argument constructor reads as state 0.
     */
    @SerializedName("state")
    private int state;

    /**
     * Leaves every field at its default: String fields stay "" and int fields stay 0.
     */
    public Period() {
    }

    /** A period known by its id and title only (a person's period, as its reviewer opens it). */
    public Period(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getUnfinishedEvaluations() {
        return unfinishedEvaluations;
    }

    public String getDateStartObjectives() {
        return dateStartObjectives;
    }

    public String getDateFinishObjectives() {
        return dateFinishObjectives;
    }

    public String getDateStartResult() {
        return dateStartResult;
    }

    public String getDateFinishResult() {
        return dateFinishResult;
    }

    public int getState() {
        return state;
    }
}
