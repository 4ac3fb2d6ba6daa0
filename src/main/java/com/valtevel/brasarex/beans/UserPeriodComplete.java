/*
 * Holds a full evaluation as Gson reads it: the people involved, each one's comment, the score,
 * the state, the result window and the period blocks. Most getters return fields as stored.
 * hasReviewer derives a flag from the reviewer name, and getPeriodBlocks swaps a null list for a
 * new empty one.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One person's evaluation in a period, whole: who evaluates and reviews it, its blocks and score,
 * the comments of each, and its state (0 to 9).
 */
public class UserPeriodComplete implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title = "";
    @SerializedName("evaluation_id")
    private int evaluationId;
    @SerializedName("evaluation_title")
    private String evaluationTitle = "";
    @SerializedName("evaluated_id")
    private int evaluatedId;
    @SerializedName("evaluated_name")
    private String evaluatedName = "";
    @SerializedName("evaluated_image")
    private String evaluatedImage = "";
    @SerializedName("evaluator_name")
    private String evaluatorName = "";
    @SerializedName("reviewer_name")
    private String reviewerName = "";
    /**
     * Returned as a raw int; the class gives its values no meaning.
     */
    @SerializedName("ask_evaluated")
    private int askEvaluated;
    /**
     * Score and max score arrive as strings and default to "0". The class never parses them, so
     * callers must handle whatever text the server sends.
     */
    @SerializedName("score")
    private String score = "0";
    @SerializedName("max_score")
    private String maxScore = "0";
    @SerializedName("state")
    private int state;
    @SerializedName("document_dpt")
    private String documentDpt = "";
    @SerializedName("report_url")
    private String reportUrl = "";
    @SerializedName("evaluator_comment")
    private String evaluatorComment = "";
    @SerializedName("evaluated_comment")
    private String evaluatedComment = "";
    @SerializedName("reviewer_comment")
    private String reviewerComment = "";
    /**
     * Both result dates stay plain strings; no getter here parses them into dates.
     */
    @SerializedName("date_start_result")
    private String dateStartResult = "";
    @SerializedName("date_finish_result")
    private String dateFinishResult = "";
    @SerializedName("period_blocks")
    private ArrayList<PeriodBlock> periodBlocks = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getEvaluationId() {
        return evaluationId;
    }

    public String getEvaluationTitle() {
        return evaluationTitle;
    }

    public int getEvaluatedId() {
        return evaluatedId;
    }

    public String getEvaluatedName() {
        return evaluatedName;
    }

    public String getEvaluatedImage() {
        return evaluatedImage;
    }

    public String getEvaluatorName() {
        return evaluatorName;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public boolean hasReviewer() {
        // True only for a non-null, non-empty name, so a name made of spaces still counts as a
        // reviewer.
        return reviewerName != null && !reviewerName.isEmpty();
    }

    public int getAskEvaluated() {
        return askEvaluated;
    }

    public String getScore() {
        return score;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public int getState() {
        return state;
    }

    public String getDocumentDpt() {
        return documentDpt;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getEvaluatorComment() {
        return evaluatorComment;
    }

    public String getEvaluatedComment() {
        return evaluatedComment;
    }

    public String getReviewerComment() {
        return reviewerComment;
    }

    /** When its results are given ("yyyy-MM-dd"). */
    public String getDateStartResultDate() {
        return dateStartResult;
    }

    /**
     * Same text format as the start date; an absent key leaves an empty string.
     */
    public String getDateFinishResultDate() {
        return dateFinishResult;
    }

    public ArrayList<PeriodBlock> getPeriodBlocks() {
        // The new empty list is not stored, so items added to it are lost. A list from the JSON is
        // returned itself and can be changed in place.
        return periodBlocks == null ? new ArrayList<>() : periodBlocks;
    }
}
