/*
 * Reads the requested day count as a double from the JSON "requested" key.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import com.google.gson.annotations.SerializedName;

public class ResponseVacationRequest extends BaseDto {
    @SerializedName("requested")
    private double days;


}
