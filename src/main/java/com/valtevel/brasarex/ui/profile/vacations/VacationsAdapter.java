/*
 * Builds a vacations screen as one RecyclerView list. Position 0 is a calendar and the last
 * position is a footer. The positions in between show items, each as a section header or as a
 * name/value row. The calendar gets a CalendarDataSet built from VacationsData. Taps on it go to a
 * VacationsListener: moving to a year found in the data asks the listener for that year, and
 * tapping a day passes that day's events on. updateData replaces the data and items and stops
 * later binds from setting the calendar range.
 */
package com.valtevel.brasarex.ui.profile.vacations;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.customviews.event_view.calendar.CalendarEvents;
import com.valtevel.brasarex.data.models.VacationsData;
import app.util.DateUtils;
import app.util.DeviceInfo;

import calendarcells.CellClickListener;
import calendarcells.CellTag;

import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;

public class VacationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The activity supplies the screen width and the colour resources.
     */
    private final Activity activity;
    private VacationsData vacationsData;
    /**
     * These rows sit between the calendar and the footer, with item i at adapter position i + 1.
     */
    private ArrayList<VacationsModel.VacationItem> items;
    /**
     * When this is empty the calendar uses vacations_1. Otherwise it uses profile_incidences_1.
     */
    private final String type;
    private String date;
    private final VacationsListener listener;
    /**
     * This stays true until the first updateData. While it is true and date is not empty, each
     * calendar bind sets a range.
     */
    private boolean animateCalendar = true;
    private CalendarDataSet calendarData;

    public VacationsAdapter(Activity activity, VacationsData vacationsData,  ArrayList<VacationsModel.VacationItem> items, String type, String date, VacationsListener listener)
    {
        this.activity = activity;
        this.vacationsData = vacationsData;
        this.items = items;
        this.type = type;
        this.date = date;
        this.listener = listener;
        // vacationsData must not be null here. updateData rebuilds the set, so the calendar is fed
        // from the latest data.
        calendarData = new CalendarDataSet(vacationsData.getCalendarData());
    }

    public void updateData(VacationsData data, ArrayList<VacationsModel.VacationItem> items)
    {
        vacationsData = data;
        this.items = items;
        calendarData = new CalendarDataSet(data.getCalendarData());


        // After a reload, calendar binds skip setRange but still refresh.
        animateCalendar = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // One calendar row plus one footer row, so an empty list still gives 2 rows, and 5 items
        // give 7.
        int total = 2;

        total += items.size();

        return total;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The types are 0 for the calendar, 1 for a header, 2 for a plain row and 3 for the
        // footer. With 3 items, position 0 gives 0, positions 1 to 3 read items 0 to 2, and
        // position 4 gives 3.
        if (position == 0)
            return 0;
        else if (position == items.size() + 1)
            return 3;
        else
        {
            // Only item type 1 becomes a header. Every other value is shown as a plain row.
            if (items.get(position - 1).getType() == 1)
                return 1;
            else
                return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        if (holder instanceof CalendarHolder)
        {
            final CalendarHolder calendarHolder = (CalendarHolder) holder;

            // The calendar width is the screen width minus DeviceInfo.dpToPx(24). For example, a
            // 1080 px screen with a result of 72 gives 1008.
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int margen = DeviceInfo.dpToPx(24);
            int newWidth = width - margen;

            if (TextUtils.isEmpty(type))
            {
                calendarHolder.calendar.setColor(activity.getResources().getColor(R.color.vacations_1));
            }
            else
            {
                calendarHolder.calendar.setColor(activity.getResources().getColor(R.color.profile_incidences_1));
            }

            calendarHolder.calendar.setClickChangeMonth(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Years are matched as strings, so the shown int year is turned into its
                    // decimal text for contains.
                    ArrayList<String> yearData = vacationsData.getYears();
                    int year = calendarHolder.calendar.getYearShowing();

                    if (yearData.contains(String.valueOf(year)))
                    {
                        listener.onYearRequested(year);
                    }
                    else
                    {
                        // For a year not in the data, no request is made. The calendar's offset is
                        // reset and the calendar is redrawn instead.
                        calendarHolder.calendar.resetOffset();
                        calendarHolder.calendar.refreshCalendar();
                    }
                }
            });

            calendarHolder.calendar.setClickCell(new CellClickListener()
            {
                @Override
                public void onCellClick(int number, int difference, int value, CellTag cell)
                {
                    ArrayList<CalendarDay> requestDays = new ArrayList<>();
                    ArrayList<CalendarDay> noRequestDays = new ArrayList<>();

                    // The cast treats the cell's events as CalendarDay objects. Any other element
                    // type throws ClassCastException inside the loop.
                    for (CalendarDay day : (ArrayList<CalendarDay>) cell.getEvents())
                    {
                        if (day.isRequest())
                            requestDays.add(day);
                        else
                            noRequestDays.add(day);
                    }

                    if (noRequestDays.size() > 0)
                    {
                        // hasName is true when the first day's name is empty. In that case its
                        // title is shown, and otherwise its name. Only the first non-request day
                        // is shown.
                        boolean hasName = TextUtils.isEmpty(noRequestDays.get(0).getName());
                        String title = !hasName ? noRequestDays.get(0).getName() : noRequestDays.get(0).getTitle();
                        listener.showDayInfo(title);
                    }

                    // When a cell holds both kinds of day, both showDayInfo and showRequests run
                    // for one tap.
                    if (requestDays.size() > 0)
                    {
                        listener.showRequests(requestDays, cell.getDay(), cell.getMonth());
                    }
                }
            });

            // Width and data are set on every bind, before the refresh at the end of this branch.
            calendarHolder.calendar.setWidth(newWidth);
            calendarHolder.calendar.setData(calendarData);

            // The range runs from the current time to the parsed date. Only this call depends on
            // the if; refreshCalendar below runs on every calendar bind.
            if(animateCalendar && !TextUtils.isEmpty(date))
                calendarHolder.calendar.setRange(Calendar.getInstance().getTime(), DateUtils.parseDate(date, StringDecoder.decode(1526449315183653886L)));


                calendarHolder.calendar.refreshCalendar();
        }
        else if (holder instanceof HeaderHolder)
        {
            HeaderHolder header = (HeaderHolder) holder;

            // Positions are shifted by one for the calendar row, hence position - 1.
            VacationsModel.VacationItem item = items.get(position - 1);
            header.headerCalendar.setText(item.getHeader());
        }
        else if (holder instanceof ItemHolder)
        {
            ItemHolder item = (ItemHolder) holder;
            VacationsModel.VacationItem temp = items.get(position - 1);
            item.name.setText(temp.getName());
            item.value.setText(temp.getValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Types 0 to 2 choose their own layouts. Any other value, which in practice is 3 from
        // getItemViewType, gets the footer layout.
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_events, parent, false);
            return new CalendarHolder(view);
        }
        else if (viewType == 1)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_calendar, parent, false);
            return new HeaderHolder(view);
        }
        else if (viewType == 2)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vacations, parent, false);
            return new ItemHolder(view);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.awards_footer_view, parent, false);
            return new FooterHolder(view);
        }
    }

    public static class CalendarHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.calendar_view)
        CalendarEvents calendar;

        public CalendarHolder(View itemView)
        {
            super(itemView);
            // Fills calendar from the row. The field stays null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.header_calendar)
        TextViewCF headerCalendar;

        public HeaderHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.value)
        TextView value;
        @BindView(R.id.container)
        LinearLayout layout;

        public ItemHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.layout_footer)
        LinearLayout layoutFooter;
        @BindView(R.id.coin_image)
        ImageView coinImage;
        @BindView(R.id.coin_name)
        TextView coinName;

        public FooterHolder(View itemView)
        {
            super(itemView);
            // Fills the three footer fields. onBindViewHolder never writes to them, so the footer
            // shows its layout as inflated.
            ButterKnife.bind(this, itemView);
        }
    }
}
