/*
 * Tab page that shows working-hours intervals for one tab and serves as the view for its own
 * WorkingHoursDetailPresenter. newInstance stores the title, tab type, main flag and status in the
 * arguments bundle. The status listener and navigator are held only in fields, and onCreateView
 * hands all of them to a new presenter. While its view exists, the fragment listens on the
 * EventBus and restarts loading when a login finishes. Tapping an interval opens
 * WorkingHoursDetailActivity, and the status returned with RESULT_OK goes to
 * presenter.updateStatus.
 */
package com.valtevel.brasarex.ui.working_hours.wh_detail.wh_detail_fragment;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import databinding.WorkingHoursDetailFragmentBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;

import callbacks.WorkingHoursDetailListener;

import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.ui.working_hours.wh_planned_register.PlannedRegisterActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import adapters.WorkingHoursAdapter;
import androidx.activity.result.ActivityResult;
import events.ChatEventListener;
import events.EventBus;
import events.EventType;
import workinghours.WorkingHoursUpdateListener;

public class WorkingHoursDetailFragment extends BaseFragment implements
        WorkingHoursDetailView,
        ChatEventListener {

    private WorkingHoursDetailFragmentBinding binding;
    private WorkingHoursDetailPresenter presenter;
    /**
     * Log tag. onCreate appends the tab title, so with no "tab_title" argument it becomes
     * "WorkingHoursDetailFragment Unknown".
     */
    private String tabTitle = WorkingHoursDetailFragment.class.getSimpleName();

    /**
     * Same paging gate as in WorkingHoursDetailActivity: it is cleared when a page load is
     * triggered and restored only via setCanLoadMore.
     */
    private boolean canLoadMore = true;
    /**
     * These two listeners are read when the presenter is built in onCreateView, so they must be
     * set before the view is created.
     */
    private WorkingHoursDetailListener statusListener;
    private WorkingHoursUpdateListener navigator;

    @Override
    public void errorService(HappyException e) {
        // The host must be a BaseActivity to handle the error. When the fragment is detached, only
        // the log line runs.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).handleError(e);
        }
        Logger.log(tabTitle, "Error service: " + e.getMessage());
    }

    @Override
    public void finishLoading() {
        Logger.log(tabTitle, "Finish Loading");
        hideLoading3();
    }

    @Override
    public void startLoading(String message) {
        setLoadingMessage(message);
        Logger.log(tabTitle, "Start Loading");
        showLoading2();
    }

    @Override
    public void stopRefreshing() {
        binding.swipeRefresh.setRefreshing(false);
    }

    public static WorkingHoursDetailFragment newInstance(final String tabTitle, final int tabType, boolean mainFragment,
                                                         ResponseWorkingHoursStatus status, WorkingHoursDetailListener statusListener,
                                                         WorkingHoursUpdateListener navigator) {
        final WorkingHoursDetailFragment fragment = new WorkingHoursDetailFragment();
        final Bundle args = new Bundle();
        args.putString("tab_title", tabTitle);
        args.putInt("tab_type", tabType);
        args.putBoolean("main_fragment", mainFragment);
        args.putSerializable("working_hours_status", status);
        // Listeners can't be stored in a Bundle, so they are set directly on the instance and are
        // not part of the saved arguments.
        fragment.setStatusListener(statusListener);
        fragment.setNavigator(navigator);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance.
        if (getArguments() != null) {
            String title = getArguments().getString("tab_title", "Unknown");
            tabTitle += " " + title;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = WorkingHoursDetailFragmentBinding.inflate(inflater, container, false);

        // Registered once for each created view and unregistered in onDestroyView, so events
        // arrive only while a view exists.
        EventBus.register(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Logger.log(tabTitle, "Init presenter");
        // A new presenter is built each time a view is created. It takes the arguments bundle,
        // including the initial status, and gets no Intent.
        presenter = new WorkingHoursDetailPresenter(this, statusListener, navigator, getArguments(), null);
        Logger.log(tabTitle, "Presenter created");

        binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor);
        binding.swipeRefresh.setOnRefreshListener(this::refreshData);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging works as in WorkingHoursDetailActivity: on a downward scroll that reaches
                // the last item, the gate is cleared and, unless the presenter is empty, the next
                // load starts with the adapter's loading-more footer shown.
                if (dy > 0) {
                    int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            canLoadMore = false;
                            if (!presenter.isEmpty()) {
                                presenter.refresh();
                                ((WorkingHoursAdapter) recyclerView.getAdapter()).setLoadingMore(true);
                            }
                        }
                    }
                }
            }
        });

        Logger.log(tabTitle, "View created");
        return binding.getRoot();
    }

    private void refreshData() {
        // Swipe-refresh action: it re-sends the presenter's current status to setStatus.
        presenter.setStatus(presenter.getStatus());
    }

    public void refreshStatus(ResponseWorkingHoursStatus status) {
        // Before onCreateView has built the presenter, the new status is dropped and not stored.
        if (presenter != null) {
            Logger.log(tabTitle, "Refresh data");
            presenter.setStatus(status);
        }
    }

    public void setStatusListener(WorkingHoursDetailListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setNavigator(WorkingHoursUpdateListener navigator) {
        this.navigator = navigator;
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no event is handled after the view is torn down.
        EventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean handleNotification(EventType eventType, Bundle data) {
        boolean result = false;
        // Only LOGIN_FINISH is handled. It reloads from the start and returns true, and every
        // other event type returns false.
        switch (eventType) {
            case LOGIN_FINISH:
                presenter.reloadFromStart();
                result = true;
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void setToolbarTitle(String title) {
    }

    @Override
    public void openPlannedRegister() {
        Intent intent = new Intent(getActivity(), PlannedRegisterActivity.class);
        Bundle bundle = new Bundle();
        // Same "working_hours_status" key that WorkingHoursDetailActivity puts directly with
        // putExtra.
        bundle.putSerializable("working_hours_status", presenter.getStatus());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showEmptyState(boolean shouldShow) {
        if (shouldShow) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openDetail(Interval interval) {
        Context context = getActivity();
        Intent intent = new Intent(context, WorkingHoursDetailActivity.class);
        intent.putExtra("interval", interval);
        intent.putExtra("working_hours_status", presenter.getStatus());
        // The result goes to handleActivityResult through activityResultHelper from BaseFragment
        // rather than to onActivityResult.
        activityResultHelper.launch(intent, this::handleActivityResult);
    }

    private void handleActivityResult(ActivityResult result) {
        // Results other than RESULT_OK, or with no data or no status, leave the presenter
        // unchanged. WorkingHoursDetailActivity's back handler always returns RESULT_OK with the
        // status.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                ResponseWorkingHoursStatus status = (ResponseWorkingHoursStatus) data.getSerializableExtra("working_hours_status");
                if (status != null) {
                    presenter.updateStatus(status);
                }
            }
        }
    }
}
