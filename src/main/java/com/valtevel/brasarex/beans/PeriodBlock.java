/*
 * Holds one block of an evaluation period as Gson fills it. Score, maximum and expected value are
 * kept as numeric text, which reachExpectedValue parses to compare. The edit and comment
 * permissions stay 0/1 integers and are returned raw. getBlockQuestions never returns null.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A block of an evaluation period: its questions, its score out of its maximum, and its type (2:
 * the goals block).
 */
public class PeriodBlock implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title = "";
    @SerializedName("type")
    private int type;
    /**
     * Defaults of "0" keep reachExpectedValue parseable when the JSON omits the score or expected
     * value; with both absent, 0 >= 0 gives true.
     */
    @SerializedName("score")
    private String score = "0";
    @SerializedName("max_score_block")
    private String maxScoreBlock = "0";
    @SerializedName("expected_value")
    private String expectedValue = "0";
    @SerializedName("can_edit")
    private int canEdit;
    @SerializedName("comment")
    private String comment = "";
    @SerializedName("comment_date")
    private String commentDate = "";
    @SerializedName("can_comment")
    private int canComment;
    @SerializedName("block_questions")
    private ArrayList<BlockQuestion> blockQuestions = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public String getMaxScoreBlock() {
        return maxScoreBlock;
    }

    public int getCanEdit() {
        return canEdit;
    }

    /** The evaluator's comment on the block, and when it was written. */
    public String getComment() {
        return comment;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public int getCanComment() {
        return canComment;
    }

    public ArrayList<BlockQuestion> getBlockQuestions() {
        // A null list from the JSON yields a new empty list on each call, so items added to that
        // result are not kept.
        return blockQuestions == null ? new ArrayList<>() : blockQuestions;
    }

    /** Its score reaches the value it is expected to have. */
    public boolean reachExpectedValue() {
        // Both strings must hold numbers, or parseFloat throws NumberFormatException. For example,
        // score "7.5" against expected "8" gives false, and "8.0" against "8" gives true.
        return Float.parseFloat(score) >= Float.parseFloat(expectedValue);
    }
}
