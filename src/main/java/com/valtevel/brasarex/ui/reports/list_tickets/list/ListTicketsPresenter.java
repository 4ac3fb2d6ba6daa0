/*
 * Drives one tab of a category's tickets through a TicketListView. The constructor reads the
 * filter, category and filter answers from the arguments, sets up the view's buttons for that
 * filter and loads at once. Filter 0 fetches the user's tickets in one request and groups them
 * into pending and closed sections. Any other filter fetches managed tickets page by page: the
 * first page builds the adapter, and later pages come through the adapter's footer callback.
 * refresh restarts from page 0, and applyFilters calls it, so new answers always reload from the
 * beginning.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.hlab.fabrevealmenu.model.FABMenuItem;
import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.GenericFieldAnswer;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseManagedTickets;
import com.valtevel.brasarex.dto.response.ResponseUserTickets;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import network.HttpTransport;

import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A tab of a category's tickets (the arguments ListTicketsFragment.newInstance keeps): filter 0,
 * the user's own requests under the titles of their states, with the button for a new one;
 * filter 1, the tickets the user manages, a page at a time, with the QR scan that opens one.
 */
class ListTicketsPresenter implements TicketSelectionListener {
    private final TicketListView view;
    private final Activity activity;
    private final int filterId;
    private final TypeTicket typeTicket;
    /**
     * Never null after the constructor: a missing argument becomes an empty list, and applyFilters
     * replaces it with the list it is given.
     */
    private ArrayList<GenericFieldAnswer> filterAnswers;
    private final int color = AppUtils.primaryColor;
    /**
     * Built by the first managed page; it stays null under filter 0, so onQrScanned finds nothing
     * there.
     */
    private ManagedTicketsAdapter managedAdapter;
    /**
     * Index of the last managed page that arrived; the footer callback asks for page + 1.
     */
    private int page;

    ListTicketsPresenter(TicketListView view, Bundle args) {
        this.view = view;
        this.activity = view.getActivity();
        this.filterId = args.getInt(StringDecoder.decode(1526376051631518718L));
        this.typeTicket = (TypeTicket) args.getSerializable(StringDecoder.decode(1526376008681845758L));
        this.filterAnswers = (ArrayList<GenericFieldAnswer>) args.getSerializable(StringDecoder.decode(1526375957142238206L));
        if (filterAnswers == null) {
            filterAnswers = new ArrayList<>();
        }
        view.setColor(color);
        view.setupRecyclerView();
        // The filter button is always hidden in this tab.
        view.showFilterButton(false);
        view.showQrButton(filterId == 1);
        view.showNewTicketButton(filterId == 0);
        if (filterId == 0) {
            ArrayList<TypeTicket> types = new ArrayList<>();
            types.add(typeTicket);
            // The new-ticket menu offers only this tab's category, with no extra menu items.
            view.setupNewTicketButton(types, new ArrayList<FABMenuItem>());
        }
        // The load starts inside the constructor, so the view must already accept adapters and
        // loading calls when the presenter is built.
        refresh();
    }

    private String url(int page) {
        // refresh checks for a stored login before it gets here.
        ResponseLogin user = ResponseLogin.loadInstance(activity);
        // The category, filter id, page and answers all go into the URL, so each tab and each page
        // is its own request.
        return ApiUrls.ticketsUrl(user.getSessionId(), typeTicket.getIdTicketCategory(), filterId, page, filterAnswers,
                DeviceInfo.getLanguage(activity), DeviceInfo.getAppVersion(activity));
    }

    @Override
    public void refresh() {
        // Without a login nothing loads and the current list stays.
        if (ResponseLogin.loadInstance(activity) == null) {
            return;
        }
        // Reset so that, after a refresh, the footer asks for page 1 next.
        page = 0;
        if (filterId == 0) {
            HttpTransport.get(url(0), ResponseUserTickets.class, new HttpTransport.Result<ResponseUserTickets>() {
                @Override
                public void onSuccess(ResponseUserTickets response, String body) {
                    view.finishLoading();
                    showRequests(response.getTickets());
                }

                @Override
                public void onError(HappyException error) {
                    view.finishLoading();
                    view.errorService(error);
                }
            });
        } else {
            loadManaged(0);
        }
    }

    /** The user's requests under their states' titles: pending ones first. */
    private void showRequests(ArrayList<Ticket> tickets) {
        ArrayList<TicketSection.SectionItem> sections = new ArrayList<>();
        // Two passes over the same tickets: status 0 in the first (pending), every other status in
        // the second (closed). A title goes in only before a pass's first ticket. Statuses [2, 0,
        // 1] give the pending title, the status-0 ticket, the closed title, then the status-2 and
        // status-1 tickets in their original order.
        for (boolean pending : new boolean[]{true, false}) {
            boolean titled = false;
            for (Ticket ticket : tickets) {
                if ((ticket.getStatus() == 0) == pending) {
                    if (!titled) {
                        sections.add(new TicketSection.SectionItem(LocalizedStrings.get(pending ? "PENDING" : "CLOSED")));
                        titled = true;
                    }
                    sections.add(new TicketSection.SectionItem(ticket));
                }
            }
        }
        // The calendar list is always empty here, and the presenter itself is the rows' listener.
        view.setAdapter(new RequestTicketsAdapter(activity, new ArrayList<CalendarDay>(), sections, color, this::onTicketClick, this));
        // Checks the tickets rather than the sections; with no tickets the sections are empty too.
        if (tickets.isEmpty()) {
            view.showEmptyView();
        } else {
            view.showList();
        }
    }

    /**
     * The parameter shadows the field. The field changes only when a page arrives, so after a
     * failed load the footer asks for the same page again.
     */
    private void loadManaged(int page) {
        HttpTransport.get(url(page), ResponseManagedTickets.class, new HttpTransport.Result<ResponseManagedTickets>() {
            @Override
            public void onSuccess(ResponseManagedTickets response, String body) {
                view.finishLoading();
                // Page 0, or an adapter not built yet, starts the list again; any later page goes
                // to updateTickets along with the server's total.
                if (page == 0 || managedAdapter == null) {
                    managedAdapter = new ManagedTicketsAdapter(activity, response.getTickets(), new ArrayList<CalendarDay>(),
                            response.getTotalTickets(), color, ListTicketsPresenter.this::onTicketClick,
                            ListTicketsPresenter.this::onTicketLongClick, v -> loadManaged(ListTicketsPresenter.this.page + 1),
                            ListTicketsPresenter.this);
                    view.setAdapter(managedAdapter);
                } else {
                    managedAdapter.updateTickets(response.getTickets(), new ArrayList<CalendarDay>(), response.getTotalTickets(),
                            v -> loadManaged(ListTicketsPresenter.this.page + 1), false);
                }
                // Recorded only on success.
                ListTicketsPresenter.this.page = page;
                // Checks the adapter's tickets, not this response's, for emptiness.
                if (managedAdapter.getTickets().isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.showList();
                }
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }

    /** A long press picks a managed ticket, or lets it go. */
    private boolean onTicketLongClick(View row) {
        // The row's tag must be the Ticket; the whole list is redrawn so the toggled checked state
        // shows.
        Ticket ticket = (Ticket) row.getTag();
        ticket.setChecked(!ticket.isChecked());
        managedAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onTicketClick(View row) {
        // Taps on rows tagged with anything other than a Ticket are ignored.
        if (row.getTag() instanceof Ticket) {
            view.openTicketDetail((Ticket) row.getTag());
        }
    }

    @Override
    public void onRequestDaysSelected(ArrayList<CalendarDay> requests, int day, int month) {
        // The current year is used because the calendar passes only day and month; the day is not
        // passed on.
        view.showDayTickets(requests, Calendar.getInstance().get(Calendar.YEAR), month);
    }

    @Override
    public void showDayTickets(ArrayList<CalendarDay> requests, int year, int month) {
        view.showDayTickets(requests, year, month);
    }

    @Override
    public TypeTicket getTypeTicket() {
        return typeTicket;
    }

    @Override
    public ArrayList<GenericFieldAnswer> getFilterAnswers() {
        return filterAnswers;
    }

    @Override
    public int getDetailMode() {
        return filterId == 1 ? 1002 : 1001;
    }

    /** A scanned ticket's code (its guid) opens it when the user manages it. */
    @Override
    public void onQrScanned(String code) {
        // Searches only the managed tickets already loaded, comparing guids exactly; a ticket on a
        // page not yet fetched is reported as not found.
        if (managedAdapter != null) {
            for (Ticket ticket : managedAdapter.getTickets()) {
                if (ticket.getGuid().equals(code)) {
                    view.openTicketDetail(ticket);
                    return;
                }
            }
        }
        view.showInfoMessage(LocalizedStrings.get("TICKET"), LocalizedStrings.get("TICKET_NOT_FOUND"));
    }

    @Override
    public void applyFilters(ArrayList<GenericFieldAnswer> answers) {
        filterAnswers = answers;
        // An empty list marks the filter as off; either way the reload starts from page 0.
        view.setFilterActive(!answers.isEmpty());
        refresh();
    }
}
