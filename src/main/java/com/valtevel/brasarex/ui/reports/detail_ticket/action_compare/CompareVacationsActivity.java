/*
 * A passive view for CompareVacationsPresenter. It sets up the layout, hands the presenter the
 * Intent, and exposes the spinners, the legend container and the list for the presenter to fill.
 * The presenter calls back for the header, colour, legends, empty state and loading. The spinner
 * row is visible only in mode 2, and either spinner's selection asks the presenter to load the
 * comparison again.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.action_compare;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;

import databinding.CompareVacationsBinding;

import legend.LegendAdapter;

import java.util.ArrayList;

/**
 * Compares vacations: a ticket's days with its owner's area ("ticket", "color", from the ticket's
 * detail), or a month of an area's people ("area_id", "area_name", "text_search", from the area's
 * members), picked with the month and year spinners.
 */
public class CompareVacationsActivity extends BaseActivity implements CompareVacationsView {

    private CompareVacationsBinding binding;
    private CompareVacationsPresenter presenter;
    private LegendAdapter legendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CompareVacationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The binding is set before the presenter is created, so any call it makes into this view
        // finds the widgets.
        presenter = new CompareVacationsPresenter(this, getIntent());
        setTitle(presenter.getTitle());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setHeader(String title, int mode) {
        binding.headerText.setText(title);
        // Any mode other than 2 uses GONE, which also removes the space the spinner row would
        // take.
        binding.spinnersLayout.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public Spinner getMonthSpinner() {
        return binding.monthSpinner;
    }

    @Override
    public Spinner getYearSpinner() {
        return binding.yearSpinner;
    }

    @Override
    public LinearLayout getLegendContainer() {
        return binding.legendContainer;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public void setLegends(ArrayList legends) {
        // Each call replaces the previous adapter; getLegendAdapter returns null until this has
        // run once.
        legendAdapter = new LegendAdapter(this, binding.legendContainer, legends);
    }

    @Override
    public void setColor(int color) {
        binding.headerText.setTextColor(color);
    }

    @Override
    public void errorService(HappyException exception) {
        handleError(exception);
    }

    @Override
    public void showEmpty() {
        binding.emptyText.setVisibility(View.VISIBLE);
    }

    /** The spinners are filled again: a pick asks for that month. */
    @Override
    public void clearSpinners() {
        // One listener is shared by both spinners; it passes nothing, because the presenter reads
        // both spinners itself.
        AdapterView.OnItemSelectedListener reload = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.loadComparison();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        binding.monthSpinner.setOnItemSelectedListener(reload);
        binding.yearSpinner.setOnItemSelectedListener(reload);
    }

    @Override
    public LegendAdapter getLegendAdapter() {
        return legendAdapter;
    }

    @Override
    public void showMessage(String message) {
        // The message is set before the loading view appears, so it shows from the first frame.
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }
}
