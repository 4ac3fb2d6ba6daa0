/*
 * Shows a year of the user's vacations. VacationsModel fetches and summarizes the year, and this
 * activity, as its callback, fills a VacationsAdapter with the calendar data and the count rows.
 * The adapter reports back through VacationsListener when the user changes year or taps a day. A
 * request day opens a dialog listing its requests. The request button appears when the response
 * offers a request type; it launches the ticket form and reloads on success.
 */
package com.valtevel.brasarex.ui.profile.vacations;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.data.models.VacationsData;
import com.valtevel.brasarex.dto.response.ResponseVacationsCalendar;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.reports.detail_ticket.DetailTicketActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;

import calendar.CalendarDayAdapter;
import app.util.LocalizedStrings;

import databinding.VacationsBinding;

import dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The user's vacations (from the profile; from a ticket's detail with its "ticket"): a year's
 * calendar of the days taken and requested, its counts, and a button that asks for days with the
 * vacations category's form. A request's day lists its requests, each opening its ticket.
 */
public class VacationsActivity extends BaseActivity implements VacationsListener, VacationsModel.Callback {

    private VacationsBinding binding;
    private VacationsModel model;
    private VacationsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VacationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(LocalizedStrings.get("VACATIONS"));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        model = new VacationsModel(this, this);
        showLoading();
        // The first load is the current year, under the loader that onVacationsLoaded or
        // errorService hides.
        model.load(Calendar.getInstance().get(Calendar.YEAR));
    }

    @Override
    public void onVacationsLoaded(ResponseVacationsCalendar response, VacationsData data,
                                  ArrayList<VacationsModel.VacationItem> items) {
        hideLoading();
        // Later years reuse the adapter through updateData rather than building a new one.
        if (adapter == null) {
            adapter = new VacationsAdapter(this, data, items, "", "", this);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(data, items);
        }
        // The button stays hidden unless the server returns a request type for the form.
        if (response.getRequestType() != null) {
            binding.requestButton.setVisibility(View.VISIBLE);
            binding.requestButton.setText(LocalizedStrings.get("REQUEST_DAYS"));
            binding.requestButton.setOnClickListener(v -> launcher.launch(
                    new Intent(this, AddTicketActivity.class).putExtra("type_ticket", response.getRequestType()),
                    result -> {
                        // Only a completed request reloads, and it reloads the current year,
                        // whichever year the calendar shows.
                        if (result.getResultCode() == RESULT_OK) {
                            model.load(Calendar.getInstance().get(Calendar.YEAR));
                        }
                    }));
        }
    }

    @Override
    public void errorService(HappyException exception) {
        hideLoading();
        handleError(exception);
    }

    @Override
    public void onYearRequested(int year) {
        // Year changes load without showing the loader.
        model.load(year);
    }

    @Override
    public void showDayInfo(String title) {
        DialogUtils.showInfoDialog(this, "", title);
    }

    @Override
    public void showRequests(ArrayList<CalendarDay> requests, int day, int month) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The dialog is shown first so that the row click below can dismiss it before opening the
        // ticket.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(LocalizedStrings.get("REQUESTS")).setView(list)
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null).show();
        list.setAdapter(new CalendarDayAdapter(this, requests, row -> {
            dialog.dismiss();
            // Each row's tag is a CalendarDay whose object is the request's Ticket.
            openRequest((Ticket) ((CalendarDay) row.getTag()).getObject());
        }));
    }

    private void openRequest(Ticket ticket) {
        // A day without a ticket object does nothing.
        if (ticket != null) {
            startActivity(new Intent(this, DetailTicketActivity.class).putExtra("identifier", ticket.getGuid()));
        }
    }
}
