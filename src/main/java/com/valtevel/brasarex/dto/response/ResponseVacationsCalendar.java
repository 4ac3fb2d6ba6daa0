package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.CalendarResume;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import l7.c_2;

/**
 * Day totals are floats, so fractional days such as 2.5 fit. Every totals field defaults to 0 when
 * its key is absent.
 */
public class ResponseVacationsCalendar extends BaseDto implements Serializable {
    @c_2("days")
    private float days = 0;
    @c_2("past_year_pending_days")
    private float pastYearPendingDays = 0;
    @c_2("pending_days")
    private float pendingDays = 0;
    @c_2("enjoyed_days")
    private float enjoyedDays = 0;
    @c_2("approved_days")
    private float approvedays = 0;
    @c_2("requested_days")
    private float requestedDays = 0;
    @c_2("calendar")
    private ArrayList<CalendarDay> calendar;
    @c_2("requests")
    private ArrayList<CalendarDay> request;
    @c_2("years")
    private ArrayList<String> years;
    @c_2("resume")
    private ArrayList<CalendarResume> resume;

    /**
     * All four lists start empty here. Each getter also replaces a null left by deserialisation,
     * so callers always get a list.
     */
    public ResponseVacationsCalendar(){
        calendar = new ArrayList<>();
        request = new ArrayList<>();
        years = new ArrayList<>();
        resume = new ArrayList<>();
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
