/*
 * Holds a vacation summary as sent by the server: day totals as floats, the calendar days and
 * requests, the list of years, the request type and a resume list. The constructor starts every
 * list empty, and each list getter swaps a null back to an empty list, so callers can iterate
 * without null checks. The totals default to 0 and requestType to null when their keys are
 * missing.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.beans.CalendarResume;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseVacationsCalendar extends BaseDto implements Serializable {
    /**
     * The totals are floats, so a fractional value such as 2.5 days is kept as sent.
     */
    @SerializedName("days")
    private float days = 0;
    @SerializedName("past_year_pending_days")
    private float pastYearPendingDays = 0;
    @SerializedName("pending_days")
    private float pendingDays = 0;
    @SerializedName("enjoyed_days")
    private float enjoyedDays = 0;
    /**
     * Read from "approved_days" and returned by getApprovedDays.
     */
    @SerializedName("approved_days")
    private float approvedays = 0;
    @SerializedName("requested_days")
    private float requestedDays = 0;
    @SerializedName("calendar")
    private ArrayList<CalendarDay> calendar;
    /**
     * Holds the same CalendarDay type as calendar; the two differ only by the JSON key they come
     * from.
     */
    @SerializedName("requests")
    private ArrayList<CalendarDay> request;
    @SerializedName("years")
    private ArrayList<String> years;
    @SerializedName("request_type")
    private TypeTicket requestType;
    @SerializedName("resume")
    private ArrayList<CalendarResume> resume;

    public ResponseVacationsCalendar(){
        calendar = new ArrayList<>();
        request = new ArrayList<>();
        years = new ArrayList<>();
        resume = new ArrayList<>();
    }


    public float getDays() {
        return days;
    }

    public float getPastYearPendingDays() {
        return pastYearPendingDays;
    }

    public float getPendingDays() {
        return pendingDays;
    }

    public float getEnjoyedDays() {
        return enjoyedDays;
    }

    public float getApprovedDays() {
        return approvedays;
    }

    public float getRequestedDays() {
        return requestedDays;
    }

    /** The ticket category that asks for vacation days. */
    public TypeTicket getRequestType() {
        return requestType;
    }

    public ArrayList getCalendar() {
        if(calendar == null) calendar = new ArrayList<>();
        return calendar;
    }

    public ArrayList getRequest() {
        if(request == null) request = new ArrayList<>();
        return request;
    }

    public ArrayList getResume() {
        if(resume == null) resume = new ArrayList<>();
        return resume;
    }

    public ArrayList getYears() {
        if(years == null) years = new ArrayList<>();
        return years;
    }
}
