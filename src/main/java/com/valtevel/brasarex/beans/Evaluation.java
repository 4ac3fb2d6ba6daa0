/*
 * Pairs a header with the evaluation's periods; both fields start non-null, so keys absent from
 * the payload leave defaults.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An evaluation the user takes part in, with its periods.
 */
public class Evaluation implements Serializable {
    @SerializedName("header")
    private EvaluationHeader header = new EvaluationHeader();
    @SerializedName("periods")
    private ArrayList<Period> periods = new ArrayList<>();

    public EvaluationHeader getHeader() {
        return header;
    }

    public ArrayList<Period> getPeriods() {
        // An explicit JSON null makes Gson set periods to null. This then returns a fresh empty
        // list each call, and items added to it are not kept.
        return periods == null ? new ArrayList<>() : periods;
    }
}
