/*
 * Loads working-hour intervals through the interactor and turns them into rows for a RecyclerView
 * adapter. It runs in one of two modes: from a Bundle for a tab (tabType, status) or from an
 * Intent for one selected day or week (selectedInterval, fromIntent). The constructor wires itself
 * to the interactor, shows any cached intervals, and then requests page 0. The interactor calls
 * back into showIntervals, which builds day rows (register, header, interval, footer) for tabType
 * 0 or plain rows otherwise, hands them to the adapter and advances page. The paging state (page,
 * limit, hasMoreData) and status are shared by the request and display paths.
 */
package com.valtevel.brasarex.ui.working_hours.wh_detail.wh_detail_fragment;

import workinghours2.WorkingHoursDetailInteractorImpl;
import workinghours2.WorkingHoursDetailInteractor;
import workinghours2.WorkingHoursDetailInteractorCallback;

import whadapters.WorkingHoursDayAdapter;
import whadapters.WorkingHoursWeekAdapter;
import adapters.WorkingHoursAdapter;
import whadapters.WorkingHoursDetailItem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.WorkingHoursDetailListener;

import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.DateUtils;
import app.util.LocalizedStrings;
import app.util.Logger2;

import workinghours.WorkingHoursUpdateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Serves both as the interactor callback and as the listener handed to the day adapter in
 * createAdapter.
 */
public class WorkingHoursDetailPresenter implements WorkingHoursDetailInteractorCallback, WorkingHoursDetailListener {
  private final WorkingHoursDetailView view;
  private final WorkingHoursDetailListener listener;
  private final WorkingHoursUpdateListener callback;
  private final WorkingHoursDetailInteractor interactor;

  private final int initialPage = 0;
  private final int pageSize = 50;
  /**
   * Duration given to the hidden placeholder interval used as the register row.
   */
  private final int defaultDuration = 1000;

  private String logTag = WorkingHoursDetailPresenter.class.getSimpleName();
  private int tabType = 0;
  private int page = 0;
  private int limit = 50;
  /**
   * Set true when the last response held fewer items than limit; isEmpty returns this flag.
   */
  private boolean hasMoreData = false;
  /**
   * True when opened with an Intent; switches isDateAvailable and updateRegisterVisibility to
   * their selected day/week checks.
   */
  private boolean fromIntent;
  private boolean registerVisible;
  private Interval selectedInterval;
  private ResponseWorkingHoursStatus status;
  private ArrayList intervals;
  private RecyclerView.Adapter adapter;
  private final ResponseLogin userData;

  public WorkingHoursDetailPresenter(WorkingHoursDetailView v, WorkingHoursDetailListener l,
    WorkingHoursUpdateListener callback, Bundle bundle, Intent intent) {
    view = v;
    listener = l;
    this.callback = callback;

    // The interactor gets this tag even without a Bundle, so it is "Unknown" in Intent mode.
    String tag = "Unknown";
    if (bundle != null) {
      tag = bundle.getString("tab_title", "Unknown");
      logTag += " " + tag;
    }

    Logger2.debug(logTag, "Init interactor");
    interactor = new WorkingHoursDetailInteractorImpl(v.getContext());
    Logger2.debug(logTag, "Interactor created");
    interactor.appendTag(tag);
    // The interactor must have this presenter as its view before any request, or the callbacks
    // have no target.
    interactor.setView(this);
    userData = interactor.getUserData();

    // A Bundle takes precedence, and in that case selectedInterval stays null, so the cached-list
    // branch below runs.
    if (bundle != null) {
      readBundle(bundle);
    } else {
      readIntent(intent);
    }

    if (selectedInterval == null) {
      intervals = interactor.getIntervals(tabType);
      if (intervals != null) {
        showIntervals(intervals, true);
        // showIntervals has just incremented page to 1, so this puts it back to 0 and the request
        // below fetches the first page again.
        page = initialPage;
      }
    }

    requestIntervals(true, true);
  }

  /**
   * Compares against the last interval already in the adapter, not against rows being built. With
   * no adapter or no items, every interval counts as a new day.
   */
  private boolean isNewDay(Interval interval) {
    if (adapter != null && ((WorkingHoursAdapter) adapter).getItems().size() > 0) {
      return !((WorkingHoursAdapter) adapter).getLastInterval().getDay().equals(interval.getDay());
    }
    return true;
  }

  /**
   * Needs allowEdition == 1. In Intent mode the interval's id must also equal the status
   * interval's id, and Objects.equals lets two null ids match.
   */
  private boolean isEditAllowed(Interval interval) {
    return status != null && status.getWorkingHoursConfig()
      .getAllowEdition() == 1 && (!fromIntent || (interval != null && Objects.equals(status.getInterval().getId(), interval.getId())));
  }

  /**
   * False whenever the user is checked in. When not checked in in Intent mode: for a selected day,
   * true unless the status interval's day is today. For a selected week equal to the status
   * interval's week, true unless the given interval is today. Otherwise, true only if the selected
   * week is the current week.
   */
  private boolean isDateAvailable(Interval interval) {
    if (!status.isCheckedIn()) {
      if (fromIntent) {
        if (!TextUtils.isEmpty(selectedInterval.getDay())) {
          return !DateUtils.isToday(DateUtils.parseDate(status.getInterval().getDay(), "yyyy-MM-dd"));
        } else if (DateUtils.getWeekOfYear(DateUtils.parseDate(status.getInterval().getDay(), "yyyy-MM-dd")) == selectedInterval.getWeek()) {
          return interval == null || !DateUtils.isToday(DateUtils.parseDate(interval.getDay(), "yyyy-MM-dd"));
        } else {
          return DateUtils.getWeekOfYear(Calendar.getInstance().getTime()) == selectedInterval.getWeek();
        }
      }
      return status.getInterval() == null
        || !DateUtils.isToday(DateUtils.parseDate(status.getInterval().getDay(), "yyyy-MM-dd"));
    }

    return false;
  }

  private Interval createHiddenInterval() {
    Interval interval = new Interval();
    interval.setDuration(defaultDuration);
    interval.setHideInterval(true);

    return interval;
  }

  private Interval createHeaderInterval(String day) {
    Interval dateInterval = new Interval();
    dateInterval.setDay(day);
    dateInterval.setHeader(true);

    return dateInterval;
  }

  private View.OnClickListener createReloadListener() {
    return this::onReloadClick;
  }

  /**
   * Example with limit 50: a 30-item response sets the flag to true, and a 50-item response sets
   * it to false.
   */
  private boolean updateHasMore(int itemsCount) {
    hasMoreData = itemsCount < limit;
    return hasMoreData;
  }

  private void onReloadClick(View v) {
    requestIntervals(false, true);
  }

  /**
   * The first non-empty call creates the adapter and attaches it to the RecyclerView, and later
   * calls update it with the current status. Empty input shows the empty state only when nothing
   * is shown yet. A short page removes the reload listener.
   */
  private void showIntervals(int count, ArrayList items) {
    if (items.size() > 0) {
      view.showEmptyState(false);

      if (adapter == null) {
        adapter = createAdapter(items);
        view.getRecyclerView().setAdapter(adapter);
      } else {
        ((WorkingHoursAdapter) adapter).updateItems(status, items);
      }

      if (updateHasMore(count)) {
        ((WorkingHoursAdapter) adapter).setReloadListener(null);
      }
    } else if (adapter == null || adapter.getItemCount() == 0) {
      view.showEmptyState(true);
    } else if (updateHasMore(count)) {
      ((WorkingHoursAdapter) adapter).setReloadListener(null);
    }
  }

  private void readBundle(Bundle bundle) {
    tabType = bundle.getInt("tab_type");
    status = (ResponseWorkingHoursStatus) bundle.getSerializable("working_hours_status");
    fromIntent = false;
  }

  /**
   * The reload flag is set on the interactor only when an interval was passed.
   */
  private void readIntent(Intent intent) {
    selectedInterval = (Interval) intent.getSerializableExtra("interval");
    if (selectedInterval != null) {
      interactor.setReloadFlag(true);
    }
    status = (ResponseWorkingHoursStatus) intent.getSerializableExtra("working_hours_status");
    fromIntent = true;
  }

  /**
   * A selected day requests just that date. A selected week requests from the first day of the
   * week through six days later, seven days inclusive, and sets the toolbar title. Tab mode sends
   * empty dates.
   */
  private void requestIntervals(boolean dialog, boolean reload) {
    Logger2.debug(logTag, "Init requestIntervals");
    if (selectedInterval != null) {
      String startingDate = "";
      String endingDate = "";

      if (!TextUtils.isEmpty(selectedInterval.getDay())) {
        Date date = DateUtils.parseDate(selectedInterval.getDay(), "yyyy-MM-dd");
        view.setToolbarTitle(DateUtils.formatDate(date, "EEEE, dd/MM/yyyy"));

        startingDate = DateUtils.formatDate(date, "yyyy-MM-dd");
        endingDate = startingDate;
      } else {
        Date firstDay = DateUtils.getFirstDayOfWeek(selectedInterval.getWeek(), selectedInterval.getYear());
        view.setToolbarTitle(
          LocalizedStrings.get("WEEK") + " " + selectedInterval.getWeek() + ", " + DateUtils.formatDate(firstDay, "dd/MM/yyyy"));

        Date lastDay = DateUtils.addDays(firstDay, 6);
        startingDate = DateUtils.formatDate(firstDay, "yyyy-MM-dd");
        endingDate = DateUtils.formatDate(lastDay, "yyyy-MM-dd");
      }
      // Selected ranges always pass 0 as the type, whatever tabType holds.
      interactor.requestIntervals(0, page, limit, startingDate, endingDate, reload, dialog);
    } else {
      interactor.requestIntervals(tabType, page, limit, "", "", reload, dialog);
    }
  }

  @Override
  public boolean isEmpty() {
    return hasMoreData;
  }

  @Override
  public void onStatusChanged(ResponseWorkingHoursStatus status) {
    this.status = status;
    listener.onStatusChanged(status);
    if (callback != null) {
      callback.onStatusUpdated(status);
      callback.onDataChanged();
    }
  }

  @Override
  public void onViewReady() {

  }

  @Override
  public void refresh() {
    // Keeps the current page and requests without a dialog or reload.
    requestIntervals(false, false);
  }

  @Override
  public ResponseWorkingHoursStatus getStatus() {
    return status;
  }

  @Override
  public void setStatus(ResponseWorkingHoursStatus status) {
    // Restarts paging at page 0 with a limit of 50 before reloading with a dialog.
    this.status = status;
    page = initialPage;
    limit = pageSize;

    requestIntervals(true, true);
  }

  private void resetAdapter() {
    if (adapter != null) {
      ((WorkingHoursAdapter) adapter).clear();
      ((WorkingHoursAdapter) adapter).setReloadListener(createReloadListener());
    }
  }

  private RecyclerView.Adapter createAdapter(ArrayList list) {
    // tabType 0 gets the day adapter, whose register click and interval removal go to the view and
    // the interactor. Every other tabType gets the week adapter, whose row click reads the
    // Interval from the view's tag and opens its detail.
    return tabType == 0 ? new WorkingHoursDayAdapter(view.getActivity(), userData, list, status, registerVisible, this,
      createReloadListener(), new WorkingHoursDayAdapter.WorkingHoursDayAdapterListener() {
      @Override
      public void onPlannedRegisterClick() {
        view.openPlannedRegister();
      }

      @Override
      public void onRemoveInterval(Interval interval) {
        interactor.removeIntervals(interval.getId());
      }
    }) : new WorkingHoursWeekAdapter(view.getActivity(), list, tabType, status, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Interval item = (Interval) v.getTag();
        view.openDetail(item);
      }
    }, createReloadListener());
  }

  @Override
  public void showIntervals(ArrayList list, boolean reset) {
    Logger2.debug(logTag, "Interval received");
    if (reset) {
      resetAdapter();
    }

    if (adapter != null) {
      ((WorkingHoursAdapter) adapter).setLoading(false);
    }
    view.setCanLoadMore(true);
    view.stopRefreshing();
    if (tabType == 0) {
      ArrayList items = new ArrayList();
      // Holds the first received interval, which drives register visibility, the register row and
      // edit permission.
      Interval lastInterval = list.size() > 0 ? (Interval) list.get(0) : null;
      updateRegisterVisibility(lastInterval);

      Interval dayInterval = createHiddenInterval();
      // the first received interval is used as the register item when its date is not available
      if (lastInterval != null && !isDateAvailable(lastInterval)) {
        dayInterval = lastInterval;
      }

      // if the button should be visible and it's the first page
      if (page == initialPage && registerVisible) {
        // Type 4 is the register row, and it is added only on the first page.
        items.add(new WorkingHoursDetailItem(dayInterval, 4));
      }

      // For example, with an empty adapter and days A, A, B, the rows are: header A, A, A, header
      // B, B. A later header needs the day to differ both from the adapter's last interval and
      // from the previous list element.
      for (int j = 0; j < list.size(); ++j) {
        Interval interval = (Interval) list.get(j);
        if (j == 0) {
          if (isNewDay(interval)) {
            Interval dateInterval = createHeaderInterval(interval.getDay());
            items.add(new WorkingHoursDetailItem(dateInterval, 1));
          }
        } else {
          // Both days get a time part so isDifferentDay can compare them.
          String firstDate = DateUtils.changeFormat(((Interval) list.get(j - 1)).getDay(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
          String secondDate = DateUtils.changeFormat(interval.getDay(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
          if (isNewDay(interval) && DateUtils.isDifferentDay(firstDate, secondDate)) {
            Interval dateInterval = createHeaderInterval(interval.getDay());
            items.add(new WorkingHoursDetailItem(dateInterval, 1));
          }
        }

        // Only the first interval of the first page can be marked editable.
        if (j == 0 && page == initialPage && isEditAllowed(lastInterval)) {
          interval.setAllowEdit(true);
        }
        items.add(new WorkingHoursDetailItem(interval, 2));
      }
      // footer is always added
      items.add(new WorkingHoursDetailItem(null, 3));
      // Passes the raw interval count, not the row count, so paging ignores header and footer
      // rows. With the footer always added, items is never empty here.
      showIntervals(list.size(), items);
    } else {
      ArrayList items = new ArrayList();
      for (Object objectInterval : list) {
        Interval interval = (Interval) objectInterval;
        items.add(new WorkingHoursDetailItem(interval, 2));
      }
      showIntervals(list.size(), items);
    }

    // The page counter advances after every delivery, including reset ones.
    page++;
  }

  /**
   * If the config hides the button, it stays hidden. Otherwise the button is visible when register
   * is allowed or the config type is 1, subject to these rules. In tab mode it is always visible.
   * In Intent mode while checked in, the status interval's day or week must match the selection.
   * In Intent mode while not checked in, the selected day must be today or the selected week must
   * be the current week.
   */
  private void updateRegisterVisibility(Interval lastInterval) {
    registerVisible = false;

    if (status.getWorkingHoursConfig().isRegisterButtonHidden()) {
      registerVisible = false;
    } else if (status.isRegisterAllowed() || status.getWorkingHoursConfig().getType() == 1) {
      if (fromIntent) {
        if (status.isCheckedIn()) {
          if (!TextUtils.isEmpty(selectedInterval.getDay())) {
            if (status.getInterval().getDay().equals(selectedInterval.getDay())) {
              registerVisible = true;
            }
          } else if (DateUtils.getWeekOfYear(DateUtils.parseDate(status.getInterval().getDay(), "yyyy-MM-dd")) == selectedInterval.getWeek()) {
            registerVisible = true;
          }
        } else {
          if (!TextUtils.isEmpty(selectedInterval.getDay())) {
            if (DateUtils.isToday(DateUtils.parseDate(selectedInterval.getDay(), "yyyy-MM-dd"))) {
              registerVisible = true;
            }
          } else if (DateUtils.getWeekOfYear(Calendar.getInstance().getTime()) == selectedInterval.getWeek()) {
            registerVisible = true;
          }
        }
      } else {
        registerVisible = true;
      }
    }
  }

  @Override
  public void showRemoved() {
    // Reloads from page 0 with the current status after a removal.
    setStatus(status);
  }

  @Override
  public void errorService(HappyException e) {
    view.errorService(e);
  }

  @Override
  public void finishLoading() {
    view.stopRefreshing();
    view.finishLoading();
  }

  /**
   * Resets only the page, and limit keeps its current value.
   */
  public void reloadFromStart() {
    if (interactor != null) {
      page = initialPage;
      requestIntervals(true, true);
    }
  }

  @Override
  public void startLoading(String message, boolean showLoader) {
    view.startLoading(message);
  }

  /**
   * Unlike onStatusChanged, this does not call onDataChanged and expects callback to be non-null.
   */
  public void updateStatus(ResponseWorkingHoursStatus responseWorkingHoursStatus) {
    this.status = responseWorkingHoursStatus;
    listener.onStatusChanged(responseWorkingHoursStatus);
    callback.onStatusUpdated(responseWorkingHoursStatus);
  }
}
