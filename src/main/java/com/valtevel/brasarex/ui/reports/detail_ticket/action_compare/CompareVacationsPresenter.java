/*
 * Drives a comparison screen in one of two modes, chosen from the launching intent. Mode 1
 * compares around a single ticket's date range. Mode 2 shows an area's vacations by month and
 * year. The constructor reads the intent, sets the color and header, then asks the interactor to
 * load data; setCalendars fills the month and year spinners and then calls loadComparison. Both
 * cached load paths show stored JSON only when it parses with status 1, then pass the same key to
 * the interactor's save method. showComparison turns a response and a date range into view content
 * through ComparisonLoader.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.action_compare;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.BaseData;
import com.valtevel.brasarex.beans.Legend;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.dto.response.ResponseActiveCalendars;
import com.valtevel.brasarex.dto.response.ResponseComparative;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.DateUtils;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class CompareVacationsPresenter implements ComparePresenter {

    private final CompareVacationsView view;
    /**
     * Created here with the view's context and handed this presenter through setPresenter, so it
     * holds a reference back to this object.
     */
    private final ProductDetailContract interactor;

    /**
     * 1 when the intent carries a ticket, 2 otherwise; set only by readIntent and checked by the
     * constructor, getTitle and showComparison.
     */
    private int mode;
    private String ticketGuid;
    private Ticket ticket;
    private int color;
    private String areaId;
    private String areaName;
    private String textSearch;
    private ResponseActiveCalendars calendars;
    /**
     * Last response stored; null until setComparison or a cached load assigns one, and
     * getLegendItems needs it non-null.
     */
    private ResponseComparative comparative;

    public CompareVacationsPresenter(CompareVacationsView view, Intent intent) {
        // Defaults set before readIntent runs; in mode 2, readIntent replaces areaId with the
        // intent extra, which is null when that extra is absent.
        this.ticketGuid = "";
        this.areaId = "";
        this.view = view;
        this.interactor = new CompareVacationsInteractor(view.getContext());
        this.interactor.setPresenter(this);
        // Must run before the lines below, since color, mode and ticket are only set there.
        this.readIntent(intent);

        view.setColor(this.color);

        if (this.mode == 1) {
            // A single-day ticket gets one date with the full month name; otherwise the start and
            // end dates, with short month names, are joined by " - ".
            if (this.ticket.getLaborRequestStartDate().equals(this.ticket.getLaborRequestFinishDate())) {
                view.setHeader(DateUtils.convertDate(this.ticket.getLaborRequestStartDate(), "yyyy-MM-dd", "dd MMMM"), this.mode);
            } else {
                view.setHeader(DateUtils.convertDate(this.ticket.getLaborRequestStartDate(), "yyyy-MM-dd", "dd MMM")
                        + " - " + DateUtils.convertDate(this.ticket.getLaborRequestFinishDate(), "yyyy-MM-dd", "dd MMM"), this.mode);
            }
            this.interactor.loadTicketComparison(this.ticketGuid);
        } else {
            view.setHeader(AppUtils.fillPlaceholder(LocalizedStrings.get("VACATIONS_OF"), this.areaName), this.mode);
            this.interactor.loadVacationComparisons();
        }
    }

    @Override
    public String getTitle() {
        if (this.mode == 1) {
            return LocalizedStrings.get("CAPTION");
        }

        return LocalizedStrings.get("VACATION_CAPTION");
    }

    @Override
    public ResponseComparative getComparative() {
        return this.comparative;
    }

    @Override
    public ArrayList getLegendItems() {
        // Maps each Legend in the comparison's options to a BaseData of its color and name,
        // keeping their order; an empty options list gives an empty result.
        ArrayList items = new ArrayList();
        Iterator iterator = this.comparative.getOptions().iterator();

        while (iterator.hasNext()) {
            Legend legend = (Legend) iterator.next();
            BaseData data = new BaseData(legend.getColor(), legend.getName());
            items.add(data);
        }

        return items;
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public void errorService(HappyException exception) {
        this.view.errorService(exception);
    }

    @Override
    public void showLegends(ArrayList legends) {
        // An empty list leaves the current legends untouched; a single legend is shown, but its
        // adapter is made non-selectable.
        if (legends.size() > 0) {
            this.view.setLegends(legends);
            if (legends.size() == 1) {
                this.view.getLegendAdapter().setSelectable(false);
            }
        }

        // Loading is hidden whether or not legends were set.
        this.view.hideLoading();
    }

    @Override
    public void loadComparison() {
        // The cache key is the search text, area id, 1-based month and the year spinner's selected
        // text; for example, month position 11 is sent as "12".
        String cachedJson = this.interactor.getCachedComparative(this.textSearch, this.areaId,
                String.valueOf(this.getSelectedMonth() + 1),
                String.valueOf(this.view.getYearSpinner().getSelectedItem()));

        if (!TextUtils.isEmpty(cachedJson)) {
            // A parse failure is only logged and leaves this null, so nothing is shown; a parsed
            // response replaces the stored comparison only when its status is 1.
            ResponseComparative cachedComparative = null;
            try {
                cachedComparative = JsonParser.parse(cachedJson);
            } catch (HappyException exception) {
                Logger.error("CompareVacationsPresenter", "json parse", exception);
            }
            if (cachedComparative != null && cachedComparative.getStatus() == 1) {
                this.comparative = cachedComparative;
                this.showComparison(cachedComparative);
            }
        }

        // Runs whether or not a cached copy was shown, passing the cached text exactly as it was
        // read, which may be empty.
        this.interactor.saveComparative(this.textSearch, this.areaId,
                String.valueOf(this.getSelectedMonth() + 1),
                String.valueOf(this.view.getYearSpinner().getSelectedItem()),
                cachedJson);
    }

    @Override
    public void loadAreaComparison(String areaId) {
        // Stored first, so that later loadComparison calls also use the chosen area.
        this.areaId = areaId;

        // Keyed by ticket GUID and area instead of loadComparison's month-based key; parse
        // failures are logged, and only a status of 1 is shown.
        String cachedJson = this.interactor.getCachedComparison(this.ticketGuid, areaId);

        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                this.comparative = JsonParser.parse(cachedJson);
            } catch (HappyException exception) {
                Logger.error("CompareVacationsPresenter", "json parse", exception);
            }

            if (this.comparative != null && this.comparative.getStatus() == 1) {
                this.showComparison(this.comparative);
            }
        }

        // As in loadComparison, the save runs regardless of what the cache held.
        this.interactor.saveComparison(this.ticketGuid, this.areaId, cachedJson);
    }

    @Override
    public void setComparison(ResponseComparative response) {
        this.comparative = response;
        this.showComparison(response);
        // Unlike the cached loads, a delivered response also hides the loading state.
        this.view.hideLoading();
    }

    private void showComparison(ResponseComparative response) {
        // Built fresh on each call with the current color and mode; mode 1 uses the ticket's own
        // start and finish dates, and mode 2 uses the month bounds DateUtils computes.
        ComparisonLoader loader = new ComparisonLoader(this.view, response, this.color, this.mode);
        String startDate;
        String endDate;

        if (this.mode == 1) {
            startDate = this.ticket.getLaborRequestStartDate();
            endDate = this.ticket.getLaborRequestFinishDate();
        } else {
            // The month passed here is zero-based, and the year spinner's selected item must be a
            // numeric String, or the cast or parseInt throws.
            startDate = DateUtils.getMonthStartDate(this.getSelectedMonth(),
                    Integer.parseInt((String) this.view.getYearSpinner().getSelectedItem()));
            endDate = DateUtils.getMonthEndDate(this.getSelectedMonth(),
                    Integer.parseInt((String) this.view.getYearSpinner().getSelectedItem()));
        }

        loader.load(startDate, endDate);
    }

    /**
     * Returns the zero-based selected month; a spinner locked to one item holds the current month.
     */
    private int getSelectedMonth() {
        Spinner monthSpinner = this.view.getMonthSpinner();
        if (monthSpinner.getCount() == 1) {
            return Calendar.getInstance().get(Calendar.MONTH);
        }
        return monthSpinner.getSelectedItemPosition();
    }

    @Override
    public void setCalendars(ResponseActiveCalendars activeCalendars) {
        this.calendars = activeCalendars;
        // The flag is true when no calendar years came back, which restricts both spinners to the
        // current month and year; loadComparison runs afterwards because it reads their
        // selections.
        if (activeCalendars.getCalendarYears().size() > 0) {
            this.setupSpinners(false);
        } else {
            this.setupSpinners(true);
        }

        this.loadComparison();
    }

    @Override
    public void startLoading(String message, boolean cancelable) {
        this.view.showMessage(message);
    }

    private void setupSpinners(boolean calendarIsActive) {
        // Old spinner contents are cleared first; the month spinner is rebuilt, then the year
        // spinner.
        this.view.clearSpinners();
        this.setupMonthSpinner(calendarIsActive);
        this.setupYearSpinner(calendarIsActive);
    }

    private int indexOfItem(ArrayList<String> objectsList, String object) {
        // Returns the last index whose item equals the target, or 0 when none does; for example,
        // ["A","B","A"] with "A" gives 2, and with "C" gives 0.
        int index = 0;
        for (int i = 0; i < objectsList.size(); ++i) {
            if (objectsList.get(i).equals(object)) {
                index = i;
            }
        }
        return index;
    }

    private void setupMonthSpinner(boolean calendarIsActive) {
        // Twelve localized names in calendar order, so the zero-based Calendar.MONTH value indexes
        // them directly.
        ArrayList<String> months = new ArrayList();
        months.add(LocalizedStrings.get("MONTHNAME_1"));
        months.add(LocalizedStrings.get("MONTHNAME_2"));
        months.add(LocalizedStrings.get("MONTHNAME_3"));
        months.add(LocalizedStrings.get("MONTHNAME_4"));
        months.add(LocalizedStrings.get("MONTHNAME_5"));
        months.add(LocalizedStrings.get("MONTHNAME_6"));
        months.add(LocalizedStrings.get("MONTHNAME_7"));
        months.add(LocalizedStrings.get("MONTHNAME_8"));
        months.add(LocalizedStrings.get("MONTHNAME_9"));
        months.add(LocalizedStrings.get("MONTHNAME_10"));
        months.add(LocalizedStrings.get("MONTHNAME_11"));
        months.add(LocalizedStrings.get("MONTHNAME_12"));
        Calendar calendar = Calendar.getInstance();

        if (calendarIsActive) {
            ArrayList<String> currentMonth = new ArrayList();
            currentMonth.add(months.get(calendar.get(Calendar.MONTH)));
            // A one-item list needs no selection, so -1 skips setSelection; the full list
            // preselects the current month.
            this.fillSpinner(currentMonth, this.view.getMonthSpinner(), -1);
        } else {
            this.fillSpinner(months, this.view.getMonthSpinner(), calendar.get(Calendar.MONTH));
        }
    }

    private void fillSpinner(final ArrayList<String> items, Spinner spinner, int index) {
        // The collapsed view and the dropdown rows both take their text from items, at size 16 in
        // the screen color; the casts require the item layout's root to be a TextView, and only
        // the collapsed view is centered.
        spinner.setAdapter(new ArrayAdapter<String>(this.view.getContext(), R.layout.spinner_selected_view_item, items) {
            @Override
            public View getDropDownView(int pos, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(pos, convertView, parent);
                TextView textView = (TextView)view;
                textView.setText(items.get(pos));
                textView.setTextSize(16.0F);
                textView.setTextColor(CompareVacationsPresenter.this.color);
                return view;
            }
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                View itemView = super.getView(pos, convertView, parent);
                TextView textView = (TextView)itemView;
                textView.setText(items.get(pos));
                textView.setTextSize(16.0F);
                textView.setTextColor(CompareVacationsPresenter.this.color);
                textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                return itemView;
            }
        });

        // -1 leaves the adapter's default selection in place.
        if (index != -1) {
            spinner.setSelection(index);
        }

    }

    private void setupYearSpinner(boolean calendarIsActive) {
        Calendar calendar = Calendar.getInstance();


        if (calendarIsActive) {
            ArrayList<String> currentYear = new ArrayList();

            currentYear.add(String.valueOf(calendar.get(Calendar.YEAR)));
            this.fillSpinner(currentYear, this.view.getYearSpinner(), -1);
        } else {
            // The full list comes from the active calendars and preselects the current year,
            // falling back to the first entry when that year is not listed.
            this.fillSpinner(this.calendars.getCalendarYears(), this.view.getYearSpinner(),
                    this.indexOfItem(this.calendars.getCalendarYears(), String.valueOf(calendar.get(Calendar.YEAR))));
        }
    }

    private void readIntent(Intent intent) {
        // Falls back to the colorPrimary resource when the caller passes no color.
        this.color = intent.getIntExtra("color", this.view.getContext().getResources().getColor(R.color.colorPrimary));

        // A ticket extra selects mode 1 and supplies the GUID used for ticket comparisons; without
        // it, mode 2 reads the area id, name and search text.
        if (intent.hasExtra("ticket")) {
            this.ticket = (Ticket) intent.getSerializableExtra("ticket");
            this.ticketGuid = this.ticket.getGuid();
            this.mode = 1;
        } else {
            this.mode = 2;
            this.areaId = intent.getStringExtra("area_id");
            this.areaName = intent.getStringExtra("area_name");
            this.textSearch = intent.getStringExtra("text_search");
        }

    }
}
