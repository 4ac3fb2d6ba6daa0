/*
 * Contract that WorkingHoursDetailPresenter uses to drive both WorkingHoursDetailActivity and
 * WorkingHoursDetailFragment: loading and refresh indicators, the paging gate, empty state,
 * toolbar title, navigation and service errors.
 */
package com.valtevel.brasarex.ui.working_hours.wh_detail.wh_detail_fragment;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

interface WorkingHoursDetailView extends BaseView {

    Activity getActivity();

    void startLoading(String message);

    void finishLoading();

    void openPlannedRegister();

    void stopRefreshing();

    void setToolbarTitle(String title);

    /**
     * Both implementations use this flag to re-enable scroll-triggered paging after a page load.
     */
    void setCanLoadMore(boolean canLoadMore);

    RecyclerView getRecyclerView();

    void errorService(HappyException e);

    void showEmptyState(boolean shouldShow);

    void openDetail(Interval interval);
}
