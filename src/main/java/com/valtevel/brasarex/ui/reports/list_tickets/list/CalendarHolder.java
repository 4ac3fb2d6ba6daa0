/*
 * Keeps the calendar view of a CalendarEventsBinding so an adapter can fill it at bind time; the
 * view is looked up once, in the constructor.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.customviews.event_view.calendar.CalendarEvents;

import databinding.CalendarEventsBinding;

/**
 * The calendar row of a tickets list (the days of its absence requests).
 */
class CalendarHolder extends RecyclerView.ViewHolder {
    final CalendarEvents calendarView;

    CalendarHolder(CalendarEventsBinding binding) {
        super(binding.getRoot());
        calendarView = binding.calendarView;
    }
}
