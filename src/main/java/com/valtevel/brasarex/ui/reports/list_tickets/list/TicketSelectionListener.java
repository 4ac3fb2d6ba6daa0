/*
 * Gathers the calls that a tickets list's screen and adapters make back to their presenter: row
 * taps, calendar selections, the category and filter answers in use, QR results, new filters and
 * reloads. ListTicketsPresenter implements it and passes itself to both of its adapters.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import android.view.View;

import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.GenericFieldAnswer;
import com.valtevel.brasarex.beans.TypeTicket;

import java.util.ArrayList;

/**
 * What a tickets list (its screen and its rows) asks of its presenter.
 */
interface TicketSelectionListener {
    /** The requests of a tapped day of the list's calendar. */
    void onRequestDaysSelected(ArrayList<CalendarDay> requests, int day, int month);

    /**
     * Shows a month's requests; unlike onRequestDaysSelected, the caller supplies the year.
     */
    void showDayTickets(ArrayList<CalendarDay> requests, int year, int month);

    TypeTicket getTypeTicket();

    ArrayList<GenericFieldAnswer> getFilterAnswers();

    /** How the ticket detail opens: 1001 the user's own, 1002 one the user manages. */
    int getDetailMode();

    void onQrScanned(String code);

    /**
     * In ListTicketsPresenter, replaces the answers in use and reloads from the first page.
     */
    void applyFilters(ArrayList<GenericFieldAnswer> answers);

    void onTicketClick(View row);

    void refresh();
}
