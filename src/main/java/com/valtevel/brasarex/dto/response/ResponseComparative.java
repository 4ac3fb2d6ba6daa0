package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Comparative;
import com.valtevel.brasarex.beans.Legend;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import l7.c_2;

/**
 * Missing lists default to empty at construction, but the getters have no null guard.
 */
public class ResponseComparative extends BaseDto {
    @c_2("calendar")
    private ArrayList<CalendarDay> calendar = new ArrayList<>();
    @c_2("comparative")
    private ArrayList<Comparative> comparatives = new ArrayList<>();
    @c_2("group")
    private CompanyArea group = new CompanyArea();
    @c_2("legend")
    private ArrayList<Legend> options = new ArrayList<>();
    @c_2("user")
    private Comparative user = new Comparative();

    public ArrayList getCalendar() {
        return this.calendar;
    }

    public ArrayList getComparatives() {
        return this.comparatives;
    }

    public ArrayList getOptions() {
        return this.options;
    }

    public Comparative getUser() {
        return this.user;
    }
}
