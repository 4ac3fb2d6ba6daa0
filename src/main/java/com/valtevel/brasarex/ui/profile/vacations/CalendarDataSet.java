/*
 * Answers a calendar view's per-day questions from a fixed list of CalendarDay spans: which spans
 * cover a day, and what colour to draw that day in.
 */
package com.valtevel.brasarex.ui.profile.vacations;

import android.graphics.Color;

import com.valtevel.brasarex.beans.CalendarDay;

import app.util.DateUtils;

import eventdata.EventProvider;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The days of a calendar (CalendarDay spans, "yyyy-MM-dd") by the day they cover; a day is drawn
 * in its first span's colour.
 */
public class CalendarDataSet implements EventProvider {
    private final ArrayList<CalendarDay> days;

    public CalendarDataSet(ArrayList<CalendarDay> days) {
        this.days = days;
    }

    @Override
    public ArrayList getEvents(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        String date = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        ArrayList<CalendarDay> events = new ArrayList<>();
        for (CalendarDay span : days) {
            // A span with an empty end date covers only its start day.
            String end = span.getEndDate().isEmpty() ? span.getStartDate() : span.getEndDate();
            if (span.getStartDate().compareTo(date) <= 0 && end.compareTo(date) >= 0) {
                events.add(span);
            }
        }
        return events;
    }

    @Override
    public int getEventColor(ArrayList events, int defaultColor) {
        // The first span's colour string must be one that Color.parseColor accepts.
        return events.isEmpty() ? defaultColor : Color.parseColor(((CalendarDay) events.get(0)).getColor());
    }
}
