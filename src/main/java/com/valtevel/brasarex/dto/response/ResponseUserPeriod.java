/*
 * Gson fills period from the JSON "period" key; with no field initializer, getPeriod returns null
 * when that key is absent.
 */
package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.UserPeriodComplete;
import com.valtevel.brasarex.dto.BaseDto;

/**
 * One person's evaluation in a period, whole.
 */
public class ResponseUserPeriod extends BaseDto {
    @SerializedName("period")
    private UserPeriodComplete period;

    public UserPeriodComplete getPeriod() {
        return period;
    }
}
