package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import l7.c_2;

/**
 * Holds the "requested" value as a double. No accessor is declared in this class.
 */
public class ResponseVacationRequest extends BaseDto {
    @c_2("requested")
    private double days;


}
