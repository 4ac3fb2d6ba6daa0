/*
 * Lists what a tickets tab's presenter asks of its screen: setting up the list, colour and
 * buttons; switching between the list and the empty view; errors and messages; and opening a
 * ticket or a day's tickets. ListTicketsPresenter calls getActivity first, in its constructor, and
 * uses the activity for the login, device data and adapters.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import android.app.Activity;

import com.hlab.fabrevealmenu.model.FABMenuItem;
import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.ui.reports.list_tickets.TabsTicketsActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * A tab of tickets, as its presenter drives it.
 */
interface TicketListView {
    Activity getActivity();

    void setupRecyclerView();

    TabsTicketsActivity getTabsActivity();

    void showNewTicketButton(boolean enable);

    void setupNewTicketButton(ArrayList<TypeTicket> types, ArrayList<FABMenuItem> items);

    void showFilterButton(boolean enable);

    void showQrButton(boolean enable);

    void startQrScan();

    /**
     * Typed as Object, so both the requests adapter and the managed adapter go through this one
     * call.
     */
    void setAdapter(Object adapter);

    void showEmptyView();

    void showList();

    void finishLoading();

    void setColor(int color);

    void showDayTickets(ArrayList<CalendarDay> list, int year, int month);

    void errorService(HappyException ex);

    void showError(String error);

    void showInfoMessage(String title, String text);

    void openTicketDetail(Ticket ticket);

    void setFilterActive(boolean active);
}
