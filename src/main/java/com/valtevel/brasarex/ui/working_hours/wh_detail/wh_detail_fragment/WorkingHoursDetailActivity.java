/*
 * Shows a working-hours list in a RecyclerView with swipe-to-refresh and scroll-triggered paging,
 * and serves as both the view and the status listener for a WorkingHoursDetailPresenter. The
 * presenter is built from the launching Intent, feeds rows and state back through the view
 * methods, and holds the current status. That status goes out when planned registration opens and
 * comes back as the RESULT_OK extra on back. WorkingHoursDetailFragment launches this activity and
 * reads that extra.
 */
package com.valtevel.brasarex.ui.working_hours.wh_detail.wh_detail_fragment;

import app.ui.base.BaseActivity;

import databinding.WorkingHoursDetailBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.WorkingHoursDetailListener;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.ui.working_hours.wh_planned_register.PlannedRegisterActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import adapters.WorkingHoursAdapter;

public class WorkingHoursDetailActivity extends BaseActivity implements
        WorkingHoursDetailView, WorkingHoursDetailListener {

    private WorkingHoursDetailBinding binding;
    private WorkingHoursDetailPresenter presenter;
    /**
     * Gate for scroll paging: it starts true and is cleared when a page load is triggered. It
     * becomes true again only through setCanLoadMore.
     */
    private boolean canLoadMore = true;

    @Override
    public void errorService(HappyException e) {
        handleError(e);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public void startLoading(String message) {
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void stopRefreshing() {
        binding.content.swipeRefresh.setRefreshing(false);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.content.recyclerView;
    }

    @Override
    public void setToolbarTitle(String title) {
        // The toolbar is set up here rather than in onCreate, so the bar has no title or arrow
        // until the presenter calls this.
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Capitalises only the first character, for example "monday" becomes "Monday". An
            // empty title makes substring(0, 1) throw.
            String title2 = title.substring(0, 1).toUpperCase() + title.substring(1);
            ab.setTitle(title2);
            Drawable backArrow = getResources().getDrawable(R.drawable.ic_arrow_black);
            backArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(backArrow);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setElevation(0);
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context, while getActivity returns this activity for anything
        // that needs an Activity, such as starting intents.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public void openPlannedRegister() {
        Intent intent = new Intent(getActivity(), PlannedRegisterActivity.class);
        // the planned registration is asked for the status's schedule
        intent.putExtra("working_hours_status", presenter.getStatus());
        startActivity(intent);
    }

    @Override
    public void onStatusCleared() {
    }

    @Override
    public void setStatus(ResponseWorkingHoursStatus status) {
        presenter.setStatus(status);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Uses the same key that WorkingHoursDetailFragment.handleActivityResult reads, so the
        // fragment receives this status.
        intent.putExtra("working_hours_status", presenter.getStatus());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void refreshData() {
        // Swipe-refresh action: it hands the presenter its own current status through setStatus,
        // so any reload comes from what setStatus does.
        presenter.setStatus(presenter.getStatus());
    }

    @Override
    public void showEmptyState(boolean shouldShow) {
        if (shouldShow) {
            binding.content.recyclerView.setVisibility(View.GONE);
            binding.content.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.content.recyclerView.setVisibility(View.VISIBLE);
            binding.content.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openDetail(Interval interval) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WorkingHoursDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.content.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This activity is passed twice, as view and as status listener. No navigator or arguments
        // bundle is given, only the launching Intent. The fragment uses the reverse and passes
        // arguments with a null Intent.
        presenter = new WorkingHoursDetailPresenter(this, this, null, null,
                getIntent());

        binding.content.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);
        binding.content.swipeRefresh.setOnRefreshListener(this::refreshData);

        binding.content.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls check for more pages.
                if (dy > 0) {
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        // Checks whether the last item is on screen. For example, with 10
                        // children, first visible position 40 and 50 items, 10 + 40 = 50, which is
                        // at least 50, so a load starts.
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Cleared before loading so later scroll events don't start duplicate
                            // loads. When the presenter is empty, it stays false until
                            // setCanLoadMore(true).
                            canLoadMore = false;
                            if (!presenter.isEmpty()) {
                                // The adapter cast assumes the presenter installed a
                                // WorkingHoursAdapter. Its loading-more flag is set after the load
                                // request.
                                presenter.refresh();
                                ((WorkingHoursAdapter) recyclerView.getAdapter()).setLoadingMore(true);
                            }
                        }
                    }
                }
            }
        });
    }
}
