/*
 * Shows the reviewer's periods as a list driven by a presenter. The activity builds the view and
 * hands itself to the presenter as both context and view. The presenter calls back through
 * ReviewerPeriodsView to load, show periods or the empty state, and report errors. The title comes
 * from the presenter before load() starts, and a tapped row opens the people evaluated in that
 * period.
 */
package com.valtevel.brasarex.ui.profile.evaluations.evaluations_review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.beans.ReviewerPeriod;
import com.valtevel.brasarex.dto.response.ResponseReviewerPeriods;
import com.valtevel.brasarex.ui.profile.evaluations.search_period.SearchPeriodActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.reviewer.ReviewerPeriodAdapter;
import app.reviewer.ReviewerPeriodsPresenter;
import app.reviewer.ReviewerPeriodsPresenterImpl;
import app.reviewer.ReviewerPeriodsView;
import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

import databinding.EvaluationsListBinding;

/**
 * The evaluation periods the user reviews (from the profile); a period opens the people evaluated
 * in it.
 */
public class EvaluationsReviewActivity extends BaseActivity implements ReviewerPeriodsView {

    private EvaluationsListBinding binding;
    private ReviewerPeriodAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EvaluationsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ReviewerPeriodsPresenter presenter = new ReviewerPeriodsPresenterImpl(this);
        presenter.attachView(this);
        setTitle(presenter.getTitle());
        presenter.load();
    }

    @Override
    public void showPeriods(ResponseReviewerPeriods response) {
        // The adapter is built on the first response and refilled on later ones, so later loads
        // reuse the same adapter instead of replacing it.
        if (adapter == null) {
            adapter = new ReviewerPeriodAdapter(this, response.getPeriods(), this::onPeriodClicked);
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(response.getPeriods());
        }
    }

    private void onPeriodClicked(View row) {
        // Each row's tag holds its ReviewerPeriod, which the next screen reads from the
        // "reviewer_period" extra.
        startActivity(new Intent(this, SearchPeriodActivity.class).putExtra("reviewer_period", (ReviewerPeriod) row.getTag()));
    }

    @Override
    public void showContent() {
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyState(boolean show) {
        // The list and the empty message are kept mutually exclusive: one is visible, the other
        // gone.
        binding.emptyText.setText(LocalizedStrings.get("EVALUATIONS_EMPTY"));
        binding.emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void errorService(HappyException exception) {
        handleError(exception);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public void startLoading(String title, boolean showMainLoader) {
        // The message is set before the loader shows, so it appears together with it.
        setLoadingMessage(title);
        showLoading();
    }
}
