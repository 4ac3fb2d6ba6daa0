/*
 * Server response listing calendar years as strings under "calendar_years".
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseActiveCalendars extends BaseDto {
    @SerializedName("calendar_years")
    private ArrayList<String> calendarYears = new ArrayList<>();

    /**
     * An explicit JSON null replaces the default list, so the getter restores an empty one and
     * never returns null.
     */
    public ArrayList getCalendarYears() {
        if (this.calendarYears == null) {
            this.calendarYears = new ArrayList<>();
        }
        return this.calendarYears;
    }
}
