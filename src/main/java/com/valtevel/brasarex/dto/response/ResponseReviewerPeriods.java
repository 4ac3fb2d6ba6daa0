package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.ReviewerPeriod;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

/**
 * The periods the user reviews.
 */
public class ResponseReviewerPeriods extends BaseDto {
    @SerializedName("periods")
    private ArrayList<ReviewerPeriod> periods = new ArrayList<>();

    public ArrayList<ReviewerPeriod> getPeriods() {
        if (periods == null) {
            periods = new ArrayList<>();
        }
        return periods;
    }
}
