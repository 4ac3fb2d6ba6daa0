/*
 * Draws a month grid of day cells under a title and two navigation arrows, filled from one of
 * several data sources picked by the setData overloads. The month shown is a base date plus
 * monthOffset months; the base is dateMillis, or the current time when dateMillis is 0. The
 * arrows, the year picker, setRange and setDate change that offset, and refreshCalendar rebuilds
 * the grid from it. refreshCalendar first adds seven weekday headers, then 35 or 42 cells starting
 * from the Monday on or before the 1st, and hands each cell to the builder for the current mode.
 * Cell taps reach the CellClickListener together with the cell's CellTag. In modes 100 and 101,
 * arrow taps can also call the month-change listener.
 */
package com.valtevel.brasarex.customviews.event_view.calendar;

import eventdata.EventProvider;

import rangedata.RangeProvider;

import storydata.StoryProvider;

import databinding.CalendarBinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calendarcells.CellClickListener;
import calendarcells.CellEventList;
import calendarcells.CellTag;
import calendarcells.YearPickerPopup;

import cellfactory.MapCellFactory;
import cellfactory.RangeCellFactory;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import cellviews.CellEventView;
import cellviews.CellTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarEvents extends LinearLayout {

    /**
     * Raw map from day of month (boxed Integer) to a list of Story, filled by setData(ArrayList)
     * for a single month. It carries no month or year, so it only fits the month that was at the
     * current offset when it was built.
     */
    private HashMap dayEvents;
    protected CellClickListener clickListener;
    /**
     * Starts at 40dp. setWidth replaces it with a seventh of the parent width, while cellHeight
     * keeps the value derived in the constructor. For example, 120px gives round(120 / 1.3) =
     * 92px.
     */
    protected int cellWidth;
    protected int cellHeight;
    protected CalendarViews views;
    /**
     * Tints the title, weekday headers and arrows; the headers also get it as a 10% alpha
     * background.
     */
    protected int color;
    // Origen de los datos: 0 o 101 EventProvider, 100 lista de historias, 102 RangeProvider, 103 StoryProvider
    protected int mode;

    private EventProvider eventProvider;
    private StoryProvider storyProvider;
    private RangeProvider rangeProvider;

    private View.OnClickListener changeMonthListener;

    private int monthOffset;
    /**
     * Holds the offset as it was before the last arrow tap, so resetOffset can go back one step.
     */
    private int homeOffset;
    /**
     * 0 means use the current time, so an epoch-zero date cannot serve as the base.
     */
    private long dateMillis;

    private boolean showNavArrows;
    private boolean highlightToday;
    private boolean showOtherMonths;
    /**
     * While true, both arrows do nothing and showYearPicker will not add a second picker.
     */
    private boolean popupShowing;
    private boolean showYearSelector;

    private String titleFormat;

    /**
     * Year of the month drawn by the last refreshCalendar. Map cells carry no year, so
     * onEventDayClick reports this one, and isDifferentYear compares against it.
     */
    private int shownYear;

    /**
     * showYearSelector stays false, so the title is not clickable until it is enabled and the grid
     * is refreshed. initViews runs last because it tints the arrows with color.
     */
    public CalendarEvents(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.monthOffset = 0;
        this.dayEvents = new HashMap();
        this.cellWidth = DeviceInfo.dpToPx(40);
        this.cellHeight = Math.round(cellWidth / 1.3f);
        this.color = AppUtils.primaryColor;
        this.mode = 0;
        this.showNavArrows = true;
        this.highlightToday = true;
        this.showOtherMonths = true;
        this.titleFormat = "MMMM yyyy";

        initViews();
    }

    /**
     * The tag is null when no eventProvider was set, because addDayCell only tags cells when a
     * provider exists.
     */
    private void onDayClick(int year, int month, int day, View view) {
        if (clickListener != null) {
            clickListener.onCellClick(year, month, day, (CellTag) view.getTag());
        }
    }

    private void onEventDayClick(int month, int day, View view) {
        if (clickListener != null) {
            clickListener.onCellClick(shownYear, month, day, (CellTag) view.getTag());
        }
    }

    private void onStoryDayClick(int year, int month, int day, View view) {
        if (clickListener != null) {
            clickListener.onCellClick(year, month, day, (CellTag) view.getTag());
        }
    }

    private void onRangeDayClick(int year, int month, int day, View view) {
        if (clickListener != null) {
            clickListener.onCellClick(year, month, day, (CellTag) view.getTag());
        }
    }

    /**
     * Keeps the shown month and switches only the year. Example: it is now March (month 2) and
     * monthOffset is -4, so November of last year is shown. getMonthDelta(2) returns 8, so the
     * calendar is set to month 10 of the picked year. monthsBetween then turns that date into the
     * new offset from now.
     */
    private void onYearSelected(YearPickerPopup picker, AdapterView parent, View view, int position, long id) {
        String year = (String) parent.getItemAtPosition(position);
        Calendar selectedCal = Calendar.getInstance();
        selectedCal.set(Calendar.YEAR, Integer.parseInt(year));
        int shownMonth = selectedCal.get(Calendar.MONTH);
        int delta = getMonthDelta(shownMonth);
        selectedCal.set(Calendar.MONTH, shownMonth + delta);
        Date selectedDate = selectedCal.getTime();
        Date nowDate = Calendar.getInstance().getTime();
        monthOffset = DateUtils.monthsBetween(nowDate, selectedDate);

        refreshCalendar();

        // The picker was added to this same parent in showYearPicker, and removing it closes it.
        RelativeLayout gridParent = (RelativeLayout) views.daysGrid.getParent();
        gridParent.removeView(picker);

        popupShowing = false;
    }

    private void onTitleClick(View view) {
        showYearPicker();
    }

    /**
     * Builds cells for mode 0 and mode 101. Days outside the shown month are still added when
     * showOtherMonths is false, left unbound, so the grid keeps its 7-column alignment. Unlike the
     * other builders, the height is fixed at cellHeight and the weekend flag is always false.
     */
    private void addDayCell(int day, int month, int year, boolean isHighlightedDay, int shownMonth) {
        CellEventView cell = new CellEventView(getContext());
        CellEventList cellEventList = new CellEventList();
        int eventColor = getContext().getResources().getColor(R.color.textmain_color);

        if (eventProvider != null) {
            ArrayList eventDayList = eventProvider.getEvents(day, month, year);

            cellEventList.setEvents(eventDayList);
            cellEventList.setDay(day);

            eventColor = eventProvider.getEventColor(eventDayList, getContext().getResources().getColor(R.color.textmain_color));

            cell.setTag(new CellTag(eventDayList, day, month));
        }

        // Attached to every cell, including days from neighbouring months.
        cell.setOnClickListener(view -> onDayClick(year, month, day, view));

        if (shownMonth == month) {
            cell.bindMonthDay(day, cellEventList, false, isHighlightedDay, eventColor);
        } else if (showOtherMonths) {
            cell.bindOtherMonthDay(day, cellEventList, eventColor, isHighlightedDay);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellHeight);

        cell.setLayoutParams(params);

        views.daysGrid.addView(cell);
    }

    /**
     * Mode 103 goes to story cells; every other mode reaching here, 102 or an unknown value, goes
     * to range cells.
     */
    private void addCell(int day, int month, int year, boolean isHighlightedDay, int shownMonth, int weekday) {
        if (mode == 103) {
            addStoryCell(day, month, year, isHighlightedDay, shownMonth, weekday);
        } else {
            addRangeCell(day, month, year, isHighlightedDay, shownMonth, weekday);
        }
    }

    private void addWeekdayHeader(String text) {
        TextView header = new TextView(getContext());

        header.setText(text);
        header.setTextColor(color);
        header.setGravity(Gravity.CENTER);
        header.setTypeface(header.getTypeface(), Typeface.BOLD);

        header.setBackgroundColor(AppUtils.withAlpha(color, 0.10f));

        // Header height is fixed at 40dp, apart from cellHeight.
        LinearLayout.LayoutParams params = new LayoutParams(cellWidth, DeviceInfo.dpToPx(40));

        header.setLayoutParams(params);

        views.daysGrid.addView(header);
    }

    /**
     * Same flow as addDayCell but reads storyProvider. Cells use WRAP_CONTENT height with
     * cellHeight as the minimum, so a cell listing several events can grow taller.
     */
    private void addStoryCell(int day, int month, int year, boolean isHighlightedDay, int shownMonth, int weekday) {
        CellEventView cell = new CellEventView(getContext());
        CellEventList cellEventList = new CellEventList();
        int eventColor = getContext().getResources().getColor(R.color.textmain_color);

        if (storyProvider != null) {
            ArrayList eventDayList = storyProvider.getEvents(day, month, year);

            cellEventList.setEvents(eventDayList);
            cellEventList.setDay(day);

            eventColor = storyProvider.getEventColor(eventDayList, getContext().getResources().getColor(R.color.textmain_color));

            cell.setTag(new CellTag(eventDayList, day, month));
        }

        cell.setOnClickListener(view -> onStoryDayClick(year, month, day, view));

        if (shownMonth == month) {
            // weekday holds a Calendar.DAY_OF_WEEK value, not the Monday-based index from
            // getWeekdayIndex.
            boolean isWeekend = isWeekend(weekday);

            cell.bindMonthDay(day, cellEventList, isWeekend, isHighlightedDay, eventColor);
        } else if (showOtherMonths) {
            cell.bindOtherMonthDay(day, cellEventList, eventColor, isHighlightedDay);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT);

        cell.setLayoutParams(params);
        cell.setMinimumHeight(cellHeight);

        views.daysGrid.addView(cell);
    }

    /**
     * Only days for which rangeProvider reports events become clickable. Their tag carries a null
     * event list, so listeners get only the day and month from it.
     */
    private void addRangeCell(int day, int month, int year, boolean isHighlightedDay, int shownMonth, int weekday) {
        CellTextView cell = new CellTextView(getContext());
        RangeCellFactory factory = new RangeCellFactory(getContext());
        boolean hasEvent = false;

        // With no rangeProvider set, every day is drawn as having no event.
        if (rangeProvider != null && rangeProvider.hasEvents(day, month, year)) {
            cell.setTag(new CellTag(null, day, month));

            cell.setOnClickListener(view -> onRangeDayClick(year, month, day, view));

            hasEvent = true;
        }

        if (shownMonth == month) {
            boolean isWeekend = isWeekend(weekday);
            TextView cellText = factory.createMonthCell(day, false, 0, isWeekend, isHighlightedDay, getContext().getResources().getColor(R.color.textmain_color), hasEvent);

            cell.setCellView(cellText);
        } else if (showOtherMonths) {
            TextView cellText = factory.createOtherMonthCell(day, false, 0, getContext().getResources().getColor(R.color.textmain_color));

            cell.setCellView(cellText);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT);

        cell.setLayoutParams(params);
        cell.setMinimumHeight(cellHeight);

        views.daysGrid.addView(cell);
    }

    /**
     * Called after an arrow tap has already changed monthOffset, so it reports whether the step
     * crossed a year boundary. Example: December is shown and next is tapped, giving January of
     * the next year, which differs from shownYear.
     */
    private boolean isDifferentYear() {
        Calendar day = Calendar.getInstance();

        if (dateMillis != 0) {
            day.setTimeInMillis(dateMillis);
        }

        // Pinned to the 1st, the same way refreshCalendar derives the shown month.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, monthOffset);

        int year = day.get(Calendar.YEAR);

        return (year != shownYear);
    }

    /**
     * Returns the month part of monthOffset, signed and wrapped so that monthNumber + delta stays
     * within 0..11. Example: offset 5 with month 10 gives 15 > 11, so delta becomes -7 and the
     * result is month 3. Example: offset -4 with month 5 gives 5 - 4 = 1, so delta is -4 and the
     * result is month 1.
     */
    private int getMonthDelta(int monthNumber) {
        int i = Math.abs(monthOffset);
        int delta = i;

        while (delta >= 12) {
            delta = delta - 12;
        }

        if (monthOffset < 0) {
            if ((monthNumber - delta) < 0) {
                delta = delta - 12;
            }
            delta = delta * -1;
        } else {
            if ((monthNumber + delta) > 11) {
                delta = delta - 12;
            }
        }

        return delta;
    }

    /**
     * The picker covers the view's current width and height and sits below the title. The cast
     * requires the grid's parent to be a RelativeLayout; the same parent is used again when
     * onYearSelected removes the picker.
     */
    private void showYearPicker() {
        if (!popupShowing) {
            popupShowing = true;

            YearPickerPopup yearsPopup = new YearPickerPopup(getContext());

            yearsPopup.setupYears();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWidth(), getHeight());

            params.addRule(RelativeLayout.BELOW, views.titleText.getId());

            yearsPopup.setLayoutParams(params);

            RelativeLayout gridParent = (RelativeLayout) views.daysGrid.getParent();

            gridParent.addView(yearsPopup);

            yearsPopup.setOnItemClickListener((parent, view, position, id) -> onYearSelected(yearsPopup, parent, view, position, id));
        }
    }

    /**
     * Converts DAY_OF_WEEK to a Monday-first column, 0..6. The seven cases cover every DAY_OF_WEEK
     * value, so the final return 0 is not reached for a valid Calendar.
     */
    private int getWeekdayIndex(Calendar date) {
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            return 0;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            return 1;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            return 2;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            return 3;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            return 4;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            return 5;
        } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return 6;
        }

        return 0;
    }

    /**
     * Returns the first color that differs from the first story's color, or the shared color when
     * all match, or 0 for an empty list. Example: red, red, blue, green gives blue. A color string
     * that Color.parseColor cannot read throws IllegalArgumentException.
     */
    private int getEventColor(ArrayList events) {
        int color = 0;
        int previousColor = 0;

        for (Story storyEvent : (ArrayList<Story>) events) {
            color = Color.parseColor(storyEvent.getEventType().getColor());
            if (previousColor == 0) {
                previousColor = color;
            } else {
                if (previousColor != color) {
                    break;
                }
            }
        }

        return color;
    }

    private boolean isWeekend(int dayNumber) {
        return dayNumber == Calendar.SATURDAY || dayNumber == Calendar.SUNDAY;
    }

    /**
     * Only restores the offset; the grid changes on the next refreshCalendar.
     */
    public void resetOffset() {
        monthOffset = homeOffset;
    }

    /**
     * Sets startDate as the base and the months between the dates as the offset, so the grid shows
     * startDate's month moved by monthsBetween(startDate, endDate). Takes effect on the next
     * refresh.
     */
    public void setRange(Date startDate, Date endDate) {
        monthOffset = DateUtils.monthsBetween(startDate, endDate);
        dateMillis = startDate.getTime();
    }

    /**
     * No pin to the 1st here. Calendar.add clamps the day, so the month is still right, e.g. the
     * 31st plus one month lands on the last day of a 30-day month.
     */
    public int getMonth() {
        Calendar day = Calendar.getInstance();

        if (dateMillis != 0) {
            day.setTimeInMillis(dateMillis);
        }

        day.add(Calendar.MONTH, monthOffset);

        return day.get(Calendar.MONTH);
    }

    public int getYear() {
        Calendar day = Calendar.getInstance();

        if (dateMillis != 0) {
            day.setTimeInMillis(dateMillis);
        }

        day.add(Calendar.MONTH, monthOffset);

        return day.get(Calendar.YEAR);
    }

    /**
     * Matches getYear except for the pin to the 1st, which repeats refreshCalendar's computation
     * exactly.
     */
    public int getYearShowing() {
        Calendar day = Calendar.getInstance();

        if (dateMillis != 0) {
            day.setTimeInMillis(dateMillis);
        }

        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, monthOffset);

        return day.get(Calendar.YEAR);
    }

    /**
     * Builds cells for mode 100 from dayEvents. Only days of the shown month look up events and
     * get a tag and click listener. The int day is boxed, so it matches the Integer keys written
     * by setData.
     */
    protected void addMapCell(int day, int month, boolean isHighlightedDay, int shownMonth, int weekday) {
        CellTextView cell = new CellTextView(getContext());
        MapCellFactory factory = new MapCellFactory(getContext());
        boolean hasEvent = false;
        int eventColor = 0;

        if (shownMonth == month) {
            // Checamos si tiene eventos
            if (dayEvents.containsKey(day) && ((ArrayList) dayEvents.get(day)).size() > 0) {
                hasEvent = true;
            }

            if (hasEvent) {
                // Si tiene eventos buscamos el color de estos
                eventColor = getEventColor((ArrayList) dayEvents.get(day));

                // Le agregamos el tag y el click para cuando se seleccione se haga otra accion
                cell.setTag(new CellTag((ArrayList) dayEvents.get(day), day, month));
                cell.setOnClickListener(view -> onEventDayClick(month, day, view));
            }

            boolean isWeekend = isWeekend(weekday);
            TextView cellText = factory.createMonthCell(day, hasEvent, eventColor, isWeekend, isHighlightedDay);

            cell.setCellView(cellText);
        } else if (showOtherMonths) {
            TextView cellText = factory.createOtherMonthCell(day, false, 0, getContext().getResources().getColor(R.color.textmain_color));

            cell.setCellView(cellText);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT);

        cell.setLayoutParams(params);
        cell.setMinimumHeight(cellHeight);

        views.daysGrid.addView(cell);
    }

    public void setClickCell(CellClickListener listener) {
        this.clickListener = listener;
    }

    public void setClickChangeMonth(View.OnClickListener listener) {
        changeMonthListener = listener;
    }

    /**
     * The arrows change right away; the title and headers pick up the new color on the next
     * refreshCalendar.
     */
    public void setColor(int color) {
        this.color = color;

        views.prevButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        views.nextButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Walks every day of the month at monthOffset from the current time, not from dateMillis. For
     * each day it collects the stories that start that day, or that started earlier and finish on
     * or after it. Example: a story from the 10th to the 12th lands in keys 10, 11 and 12. Stories
     * are deduplicated per day by event id. The map must be rebuilt whenever the offset changes.
     */
    public void setData(ArrayList<Story> events) {
        this.mode = 100;
        this.dayEvents = new HashMap();

        Calendar day = Calendar.getInstance();

        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, monthOffset);

        int monthShown = day.get(Calendar.MONTH);

        while (monthShown == day.get(Calendar.MONTH)) {
            ArrayList todayPosts = new ArrayList();
            int dayNumber = day.get(Calendar.DAY_OF_MONTH);

            for (Story post : events) {
                Date d1 = DateUtils.parse(post.getEventDateStart());
                Date d2 = DateUtils.parse(post.getEventDateFinish());
                boolean equalDay = DateUtils.isSameDay(d1, day.getTime());
                boolean beforeAndAfter = false;

                // With an empty finish date only the start day counts; d2 is still parsed before
                // this check.
                if (!TextUtils.isEmpty(post.getEventDateFinish())) {
                    beforeAndAfter = DateUtils.isBefore(d1, day.getTime()) && (DateUtils.isAfter(d2, day.getTime()) || DateUtils.isSameDay(d2, day.getTime()));
                }

                if (equalDay || beforeAndAfter) {
                    boolean isPresent = false;

                    // Keeps a story once per day even when the input list holds the same event id
                    // more than once.
                    for (int i = 0; i < todayPosts.size(); i++) {
                        Story post2 = (Story) todayPosts.get(i);

                        if (post.getEventId() == post2.getEventId()) {
                            isPresent = true;
                        }
                    }

                    if (!isPresent) {
                        todayPosts.add(post);
                    }
                }
            }

            dayEvents.put(dayNumber, todayPosts);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * The provider setters only switch mode and store the provider; nothing is redrawn until
     * refreshCalendar.
     */
    public void setData(EventProvider provider) {
        this.mode = 101;
        eventProvider = provider;
    }

    public void setData(StoryProvider provider) {
        this.mode = 103;
        storyProvider = provider;
    }

    public void setData(RangeProvider provider) {
        this.mode = 102;
        rangeProvider = provider;
    }

    /**
     * Resets the offset, so the new base month is the one drawn next.
     */
    public void setDate(long dateMillis) {
        this.monthOffset = 0;
        this.dateMillis = dateMillis;
    }

    public void setFormatTitle(String format) {
        titleFormat = format;
    }

    public void setShowYearSelector(boolean showYearSelector) {
        this.showYearSelector = showYearSelector;
    }

    public void setWidth(int parentWidth) {
        // Integer division drops the remainder before Math.round, so the round has no effect. For
        // example, 1000px gives 142px and leaves 6px unused.
        cellWidth = Math.round((parentWidth / 7));
    }

    /**
     * Clears and rebuilds the whole grid, so it must be called after any setter that changes the
     * data, the offset, the width or the colors.
     */
    public void refreshCalendar() {
        // Limpiamos los viejos campos del grid
        views.daysGrid.removeAllViews();

        // Obtenemos el dia, mes y año del sistema.
        // Si dateMillis no es 0, usamos esa fecha
        Calendar day = Calendar.getInstance();

        if (dateMillis != 0) {
            day.setTimeInMillis(dateMillis);
        }

        // The highlighted day is taken from the base date before the calendar is moved to the
        // shown month.
        int todayDay = day.get(Calendar.DAY_OF_MONTH);
        int todayMonth = day.get(Calendar.MONTH);
        int todayYear = day.get(Calendar.YEAR);

        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, monthOffset);

        int monthShown = day.get(Calendar.MONTH);

        if (showNavArrows) {
            views.prevButton.setVisibility(View.VISIBLE);
            views.nextButton.setVisibility(View.VISIBLE);
        } else {
            views.prevButton.setVisibility(View.GONE);
            views.nextButton.setVisibility(View.GONE);
        }

        String bigMonth = DateUtils.format(day.getTime(), titleFormat);

        // Capitalises only the first character, e.g. "march 2024" becomes "March 2024".
        bigMonth = bigMonth.substring(0, 1).toUpperCase() + bigMonth.substring(1);

        views.titleText.setText(bigMonth);
        views.titleText.setTextColor(color);

        // The listener is only attached here, so setShowYearSelector needs a following refresh to
        // take effect.
        if (showYearSelector) {
            views.titleText.setOnClickListener(view -> onTitleClick(view));
        }

        // These seven headers take the first grid row, before any day cell is added.
        addWeekdayHeader(LocalizedStrings.get("DAYNAME_SHORT_1"));
        addWeekdayHeader(LocalizedStrings.get("DAYNAME_SHORT_2"));
        addWeekdayHeader(LocalizedStrings.get("DAYNAME_SHORT_3"));
        addWeekdayHeader(LocalizedStrings.get("DAYNAME_SHORT_4"));
        addWeekdayHeader(LocalizedStrings.get("DAYNAME_SHORT_5"));
        addWeekdayHeader(LocalizedStrings.get("DAYNAME_SHORT_6"));
        addWeekdayHeader(LocalizedStrings.get("DAYNAME_SHORT_7"));

        // Guardamos el año del mes mostrado
        shownYear = day.get(Calendar.YEAR);

        // Buscamos que día de la semana es primero de mes
        int todayWdi = getWeekdayIndex(day);
        // Example: a 31-day month starting on Sunday has index 6, so the first row holds one day
        // and daysLeft = 31 - 1 = 30 > 28, giving 42 cells. A 30-day month starting on Monday
        // gives 30 - 7 = 23, giving 35 cells.
        int monthLen = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int daysLeft;

        // Calculamos cuantos dias del mes quedan despues de la primera fila.
        daysLeft = monthLen - (7 - todayWdi);

        // Si los dias restantes no pasan de 28 se pintara una fila menos
        int numCells = 35;
        if (daysLeft > 28) {
            numCells = 42;
        }

        // Restamos el numero de indice de dia de la semana al primero del mes
        // Si es lunes, resta 0, miercoles 2, domingo 6
        day.add(Calendar.DAY_OF_MONTH, -todayWdi);

        // Pintamos la cantidad de celdas correspondientes
        for (int i = 0; i < numCells; i++) {
            boolean isHighlightedDay = false;

            // Revisamos si es el dia de referencia, para pintarlo con un color
            if (highlightToday && (todayDay == day.get(Calendar.DAY_OF_MONTH) && todayMonth == day.get(Calendar.MONTH) && todayYear == day.get(Calendar.YEAR))) {
                isHighlightedDay = true;
            }

            // Mode 0, the constructor default, is drawn the same way as 101 and uses eventProvider
            // when one is set.
            if (mode == 100) {
                addMapCell(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), isHighlightedDay, monthShown, day.get(Calendar.DAY_OF_WEEK));
            } else if (mode == 101 || mode == 0) {
                addDayCell(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR), isHighlightedDay, monthShown);
            } else {
                addCell(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR), isHighlightedDay, monthShown, day.get(Calendar.DAY_OF_WEEK));
            }

            // Vamos incrementando el dia del mes segun el for
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Arrow taps save the old offset, move one month, then redraw or notify depending on mode. In
     * modes 100 and 101 changeMonthListener is called without a null check, so it must be set
     * before the arrows are used.
     */
    void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        CalendarBinding binding = CalendarBinding.inflate(inflater, this, true);

        views = new CalendarViews(binding);

        views.prevButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        views.prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!popupShowing) {
                    // Saved before the step so resetOffset can undo it.
                    homeOffset = monthOffset;
                    monthOffset--;

                    // Mode 100 redraws before notifying, so the listener sees the new month
                    // already drawn.
                    if (mode == 100) {
                        refreshCalendar();
                        changeMonthListener.onClick(view);
                    } else if (mode == 101) {
                        // In mode 101 a step into another year is not redrawn here; only the
                        // listener runs. shownYear keeps the old year until the next
                        // refreshCalendar.
                        if (isDifferentYear()) {
                            changeMonthListener.onClick(view);
                        } else {
                            refreshCalendar();
                        }
                    } else {
                        refreshCalendar();
                    }
                }
            }
        });
        views.nextButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        views.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!popupShowing) {
                    homeOffset = monthOffset;
                    monthOffset++;

                    if (mode == 100) {
                        refreshCalendar();
                        changeMonthListener.onClick(view);
                    } else if (mode == 101) {
                        if (isDifferentYear()) {
                            changeMonthListener.onClick(view);
                        } else {
                            refreshCalendar();
                        }
                    } else {
                        refreshCalendar();
                    }
                }
            }
        });
    }

    /**
     * daysGrid is public, and its parent must be a RelativeLayout because the year picker is added
     * to that parent.
     */
    public static class CalendarViews {
        public GridLayout daysGrid;
        TextView titleText;
        ImageView prevButton;
        ImageView nextButton;

        public CalendarViews(CalendarBinding calendarBinding) {
            this.daysGrid = calendarBinding.daysGrid;
            this.titleText = calendarBinding.titleText;
            this.prevButton = calendarBinding.prevButton;
            this.nextButton = calendarBinding.nextButton;
        }
    }
}
