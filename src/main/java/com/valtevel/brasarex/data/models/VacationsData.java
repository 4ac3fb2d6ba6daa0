package com.valtevel.brasarex.data.models;

import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.dto.response.ResponseVacationsCalendar;

import java.util.ArrayList;

/**
 * A year of the user's vacations calendar: its days (taken, holidays) and requests together, and
 * the years it can show.
 */
public class VacationsData {
    private final ArrayList<CalendarDay> calendarData = new ArrayList<>();
    private final ArrayList<String> years;

    public VacationsData(ResponseVacationsCalendar response) {
        calendarData.addAll(response.getCalendar());
        calendarData.addAll(response.getRequest());
        years = response.getYears();
    }

    public ArrayList<CalendarDay> getCalendarData() {
        return calendarData;
    }

    public ArrayList<String> getYears() {
        return years;
    }
}
