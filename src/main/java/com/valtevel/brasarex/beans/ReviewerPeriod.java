/*
 * Holds one period the user reviews as Gson fills it: its own title, its evaluation's title, the
 * evaluator's and the evaluated person's names as text, and the state code, returned raw for
 * callers to compare.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A period of an evaluation that the user reviews: who evaluates whom in it, and its state (0 to
 * 9, from edition to accepted by the reviewer).
 */
public class ReviewerPeriod implements Serializable {
    /**
     * An int, unlike the String ids of most other types here.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title = "";
    @SerializedName("title_evaluation")
    private String titleEvaluation = "";
    @SerializedName("evaluator_name")
    private String evaluatorName = "";
    @SerializedName("evaluated_name")
    private String evaluatedName = "";
    /**
     * 0 when the JSON omits it, which is the first state of the 0 to 9 range.
     */
    @SerializedName("state")
    private int state;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEvaluation() {
        return titleEvaluation;
    }

    public String getEvaluatorName() {
        return evaluatorName;
    }

    public String getEvaluatedName() {
        return evaluatedName;
    }

    public int getState() {
        return state;
    }
}
