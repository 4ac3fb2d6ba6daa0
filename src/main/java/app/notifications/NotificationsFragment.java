/*
 * Screen side of the notifications list: it shows grouped notifications in an expandable list with
 * swipe menus and a read-all button, and forwards user actions to a NotificationsPresenter held
 * through the NotificationsView interface. The presenter calls back through the
 * NotificationsScreen methods to set the adapter, toggle the read-all button and empty view, start
 * activities and end loading. Counts, list refresh and filter changes are passed on to a
 * NotificationsHost set with setListener, and do nothing or return zero when none is set. Results
 * of launched activities are turned into dialogs by their result codes.
 */
package app.notifications;

import databinding.FragmentNotificationsBinding;
import databinding.NotificationsFooterBinding;

import app.home.NotificationsHost;
import app.swipe.list.RowMenuCreator;
import app.swipe.menu.RowMenu;
import app.swipe.menu.RowMenuItem;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.customviews.empty_view.EmptyView;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import dialogs.DialogUtils;

public class NotificationsFragment extends BaseFragment implements NotificationsScreen {
    private FragmentNotificationsBinding binding;
    private final NotificationsView presenter = new NotificationsPresenter();
    private NotificationsHost listener;
    private NotificationsFooterBinding footer;

    /**
     * Read-all only runs after the user accepts this dialog, whose callback is onReadAllConfirmed.
     */
    private void confirmReadAll() {
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), "", LocalizedStrings.get("READ_ALL_MSG"),
                LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("CANCEL"), this::onReadAllConfirmed);
    }

    /**
     * Builds the swipe action for rows of view type 1001; buildReadItem is identical apart from
     * the title.
     */
    private void buildUnreadItem(RowMenu menu) {
        RowMenuItem item = new RowMenuItem(getActivity());
        item.setBackground(new ColorDrawable(AppUtils.primaryColor));
        item.setWidth(DeviceInfo.dpToPx(90));
        item.setTitle(LocalizedStrings.get("ALERTS_MARK_UNREAD"));
        item.setTitleColor(ContextCompat.getColor(menu.getContext(), 2131100602));
        item.setTitleSize(18);
        menu.addMenuItem(item);
    }

    private void buildReadItem(RowMenu menu) {
        RowMenuItem item = new RowMenuItem(getActivity());
        item.setBackground(new ColorDrawable(AppUtils.primaryColor));
        item.setWidth(DeviceInfo.dpToPx(90));
        item.setTitle(LocalizedStrings.get("ALERTS_MARK_READ"));
        item.setTitleColor(ContextCompat.getColor(menu.getContext(), 2131100602));
        item.setTitleSize(18);
        menu.addMenuItem(item);
    }

    private void onReadAllConfirmed(DialogInterface dialog, int which) {
        presenter.onReadAll();
    }

    private boolean onMenuItemClick(int groupPosition, int childPosition, RowMenu menu, int idx) {
        presenter.onItemMenu(groupPosition, childPosition, idx);
        return false;
    }

    /**
     * Returning false leaves the click unconsumed, so the list's own default handling still runs.
     */
    private boolean onChildClick(ExpandableListView list, View v, int groupPos, int childPos, long id) {
        presenter.updateItem(groupPos, childPos);
        return false;
    }

    private void onReadAllClick(View v) {
        confirmReadAll();
    }

    /**
     * The status is stored under "status" in the arguments that onCreateView hands to
     * presenter.restoreState.
     */
    public static NotificationsFragment newInstance(Integer status) {
        NotificationsFragment f = new NotificationsFragment();
        Bundle b = new Bundle();
        b.putSerializable("status", status);
        f.setArguments(b);
        return f;
    }

    /**
     * Only result code 1555 leads to a dialog; any other result from an animated launch is
     * ignored.
     */
    private void showInfoError(ActivityResult result) {
        if (result.getResultCode() == 1555) {
            DialogUtils.showInfoDialog((BaseActivity) this.getActivity(), LocalizedStrings.get("INFO"), LocalizedStrings.get("INFO_NO_LOAD"));
        }
    }

    /**
     * Code 105 shows the survey end message, taking title and text from the extras "title_end" and
     * "msg_end" and falling back to localized defaults when either is missing or empty; 108
     * reports an already answered survey, and 1555 shows the same no-load notice as showInfoError.
     */
    private void handleSurveyResult(ActivityResult result) {
        if (result.getResultCode() == 105) {
            String msg = "";
            String title = "";
            if (result.getData() != null && result.getData().getExtras() != null) {
                msg = result.getData().getExtras().getString("msg_end");
                title = result.getData().getExtras().getString("title_end");
            }
            if (TextUtils.isEmpty(msg)) msg = LocalizedStrings.get("ANSWERS_SENT");
            if (TextUtils.isEmpty(title)) title = LocalizedStrings.get("SURVEY_ANSWERED");
            DialogUtils.showColoredDialog((BaseActivity) this.getActivity(), title, msg, LocalizedStrings.get("UNDERSTOOD"), AppUtils.primaryColor, null);
        } else if (result.getResultCode() == 108) {
            DialogUtils.showInfoDialog((BaseActivity) this.getActivity(), LocalizedStrings.get("TITLE_SURVEY_ALREDY_DONE"), LocalizedStrings.get("SURVEY_ALREADY_DONE"));
        } else if (result.getResultCode() == 1555) {
            DialogUtils.showInfoDialog((BaseActivity) this.getActivity(), LocalizedStrings.get("INFO"), LocalizedStrings.get("INFO_NO_LOAD"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        binding = FragmentNotificationsBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        // Order: attach the screen, restore the arguments, clear, then load, so the presenter has
        // both screen and arguments before loading starts.
        presenter.attachScreen(this);
        presenter.restoreState(getArguments());
        presenter.clearList();
        presenter.loadInitial();
        return view;
    }

    @Override
    public void initFooter() {
        // The footer stays null without a context or inflater, and setReadAllVisible then skips
        // adding or removing it.
        if (getContext() != null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                footer = NotificationsFooterBinding.inflate(inflater);
            }
        }
    }

    @Override
    public void expandGroups(int count) {
        for (int i = 0; i < count; i++) {
            binding.notificationsList.expandGroup(i);
        }
    }

    @Override
    public void setAdapter(NotificationsAdapter adapter) {
        binding.notificationsList.setAdapter(adapter);
    }

    @Override
    public void setReadAllVisible(boolean visible) {
        // Visible adds the footer view to the list; hidden uses INVISIBLE, so the button keeps its
        // space, and removes the footer.
        if (visible) {
            binding.readAllButton.setVisibility(View.VISIBLE);
            binding.readAllButton.setOnButtonClickListener(this::onReadAllClick);
            if (footer != null) binding.notificationsList.addFooterView(footer.getRoot());
        } else {
            binding.readAllButton.setVisibility(View.INVISIBLE);
            if (footer != null) binding.notificationsList.removeFooterView(footer.getRoot());
        }
    }

    @Override
    public void setReadAllButton() {
        binding.readAllButton.setColorButton(AppUtils.primaryColor);
        binding.readAllButton.setText(LocalizedStrings.get("ALERTS_READ_ALL"));
    }

    @Override
    public void setupListeners() {
        binding.notificationsList.setOnMenuItemClickListener(this::onMenuItemClick);
        binding.notificationsList.setOnChildClickListener(this::onChildClick);
        // Rows whose view type is 1001 get a mark-unread action and all others a mark-read action;
        // update leaves existing menus unchanged.
        RowMenuCreator creator = new RowMenuCreator() {
            @Override
            public void create(RowMenu menu) {
                if (menu.getViewType() == 1001) {
                    buildUnreadItem(menu);
                } else {
                    buildReadItem(menu);
                }
            }

            @Override
            public void update(RowMenu menu) {
            }
        };
        binding.notificationsList.setMenuCreator(creator);
        binding.swipeRefresh.setColorSchemeColors(AppUtils.primaryColor, AppUtils.secondaryColor, AppUtils.accentColor);
        binding.swipeRefresh.setOnRefreshListener(presenter::onRefresh);
    }

    @Override
    public void startWithAnimation(Intent intent, boolean animate) {
        ActivityOptionsCompat options = null;
        // Fade animations are used only when requested and a context is attached; otherwise
        // options stay null.
        if (animate && getContext() != null) {
            options = ActivityOptionsCompat.makeCustomAnimation(getContext(), android.R.anim.fade_in, android.R.anim.fade_out);
        }
        activityResultHelper.launchWithOptions(intent, (ActivityResult result) -> showInfoError(result), options);
    }

    @Override
    public void startForResult(Intent intent) {
        activityResultHelper.launch(intent, result -> handleSurveyResult(result));
    }

    @Override
    public void showMessage(String msg) {
        setLoadingMessage(msg);
        showLoading2();
    }

    @Override
    public void refreshList() {
        if (listener != null) listener.refreshList();
    }

    @Override
    public void hideEmptyView() {
        removeEmptyView(binding.getRoot());
    }

    @Override
    public void showEmptyView() {
        // An existing empty view is reused; otherwise one filling the parent (-1 is MATCH_PARENT)
        // is inserted at child index 1.
        EmptyView view = findEmptyView(binding.getRoot());
        if (view == null) {
            view = new EmptyView(getActivity());
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            binding.getRoot().addView(view, 1);
        }
        // When the presenter's getUnreadCount returns 1 the unread-specific empty text is shown,
        // otherwise the general one.
        String text = presenter.getUnreadCount() == 1 ? LocalizedStrings.get("ZERO_UNREAD_NOTIFICATIONS") : LocalizedStrings.get("ZERO_NOTIFICATIONS");
        view.setContent(text, 2131231625);
    }

    @Override
    public void errorService(HappyException exception) {
        // Error handling is left to the hosting BaseActivity; with no activity attached the error
        // is dropped.
        if (this.getActivity() != null) {
            ((BaseActivity) this.getActivity()).handleError(exception);
        }
    }

    @Override
    public void setFilter(int filter) {
        if (listener != null) listener.setFilter(filter);
    }

    @Override
    public void finishLoading() {
        hideLoading3();
        // Stops the pull-to-refresh spinner only if it is running, after hiding the loading
        // indicator.
        if (binding.swipeRefresh.isRefreshing()) binding.swipeRefresh.setRefreshing(false);
    }

    public void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public int getTotalCount() {
        // Zero when no host has been set.
        return listener != null ? listener.getTotalCount() : 0;
    }

    @Override
    public int getUnreadCount() {
        return listener != null ? listener.getUnreadCount() : 0;
    }

    public void setListener(NotificationsHost listener) {
        this.listener = listener;
    }

    /**
     * Forwards resume to the presenter; it is a plain public method, not a lifecycle override, so
     * it runs only when called.
     */
    public void onResume2() {
        presenter.onResume();
    }
}
