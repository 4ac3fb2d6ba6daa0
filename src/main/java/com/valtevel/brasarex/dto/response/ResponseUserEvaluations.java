/*
 * Carries the evaluations list from the JSON "evaluations" key. The constructor starts it empty,
 * and the getter swaps a null back to an empty list, so callers always get a list.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Evaluation;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseUserEvaluations extends BaseDto{
    @SerializedName("evaluations")
    private ArrayList<Evaluation> evaluations;

    public ResponseUserEvaluations(){
        evaluations = new ArrayList<>();
    }

    public ArrayList getEvaluations() {
        if(evaluations == null) evaluations = new ArrayList<>();
        return evaluations;
    }
}
