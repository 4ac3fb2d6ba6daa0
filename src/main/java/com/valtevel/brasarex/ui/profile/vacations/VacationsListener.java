package com.valtevel.brasarex.ui.profile.vacations;

import com.valtevel.brasarex.beans.CalendarDay;

import java.util.ArrayList;

/**
 * What the vacations calendar asks of its screen.
 */
public interface VacationsListener {
    /** The calendar moved to a year it has data for. */
    void onYearRequested(int year);

    /** A tapped day that is not a request: its name. */
    void showDayInfo(String title);

    /** The requests of a tapped day (its day of the month). */
    void showRequests(ArrayList<CalendarDay> requests, int day, int month);
}
