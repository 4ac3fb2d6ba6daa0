/*
 * Feeds a RecyclerView with an optional calendar row followed by a flat list of section items,
 * each shown as either a section title or a ticket. The calendar row sits at position 0 only while
 * the day list is non-empty, and toDataPosition shifts every later position back by one so the
 * same sections list serves both layouts. getItemViewType picks the row kind, onCreateViewHolder
 * inflates a matching holder, and onBindViewHolder fills it according to the holder's class.
 * Tapping a calendar cell that holds request days reports them through the
 * TicketSelectionListener, while tapping a ticket row goes to the click listener given at
 * construction.
 */
package com.valtevel.brasarex.ui.reports.list_tickets.list;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.customviews.TextViewCF;
import databinding.ItemTicketBinding;
import databinding.CalendarEventsBinding;

import calendarcells.CellClickListener;
import calendarcells.CellTag;

import com.valtevel.brasarex.ui.profile.vacations.CalendarDataSet;
import com.valtevel.brasarex.ui.reports.detail_ticket.TicketHolder;
import app.util.DateUtils;
import com.valtevel.brasarex.utils.StringUtils;
import app.util.DeviceInfo;
import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

public class RequestTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final TicketSelectionListener ticketSelectionListener;
    private ArrayList<CalendarDay> calendarDays;
    private ArrayList<TicketSection.SectionItem> sections;
    /**
     * The constructor builds this only when days is non-empty, while updateData rebuilds it on
     * every call, even for an empty list.
     */
    private CalendarDataSet calendarData;
    private int color;
    private final Activity activity;
    /**
     * This decides whether row 0 is the calendar, and getItemCount, getItemViewType and
     * toDataPosition all read it, so the row count, the row types and the index mapping stay in
     * step.
     */
    private boolean hasHeader = false;

    private View.OnClickListener clickListener;

    public RequestTicketsAdapter(Activity activity, ArrayList<CalendarDay> days, ArrayList<TicketSection.SectionItem> sections, int color, View.OnClickListener listener, TicketSelectionListener ticketSelectionListener) {
        this.activity = activity;
        this.calendarDays = days;
        this.sections = sections;

        this.color = color;

        this.clickListener = listener;
        this.ticketSelectionListener = ticketSelectionListener;

        // The header exists only while there is at least one day; an empty list here leaves
        // calendarData null and no header row.
        if (days.size() > 0) {
            hasHeader = true;
            calendarData = new CalendarDataSet(calendarDays);
        }
    }

    // When the calendar header is shown it takes position 0
    private int toDataPosition(int recyclerPosition) {
        // With a header, recycler position 3 maps to sections index 2; without one, positions pass
        // through unchanged.
        return hasHeader ? recyclerPosition - 1 : recyclerPosition;
    }

    public void updateData(ArrayList<CalendarDay> days, ArrayList<TicketSection.SectionItem> sections) {
        this.calendarDays = days;
        this.sections = sections;

        // hasHeader is recalculated, so whether row 0 is the calendar follows the days passed
        // here.
        this.hasHeader = days.size() > 0;
        this.calendarData = new CalendarDataSet(calendarDays);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 4 section items plus at least one day give 5 rows, and with no days they
        // give 4.
        return hasHeader ? sections.size() + 1 : sections.size();
    }

    // 0: calendar header, 1: section title, 2: ticket
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return 0;
        }

        int type = sections.get(toDataPosition(position)).getType();

        // Any section type other than 1 is treated as a ticket row.
        return type == 1 ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == 0) {
            CalendarEventsBinding calendar = CalendarEventsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new CalendarHolder(calendar);
        } else if (type == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_search, parent, false);
            return new HeaderHolder(view);
        } else {
            ItemTicketBinding ticket = ItemTicketBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The listener is attached once, when the holder is created, so recycled ticket rows
            // keep it; the ticket itself is handed over through setTag at bind time.
            ticket.getRoot().setOnClickListener(clickListener);
            return new TicketHolder(ticket);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CalendarHolder) {
            CalendarHolder calendarHolder = (CalendarHolder) holder;

            Display devicedisplay = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            devicedisplay.getSize(size);
            int screenwidth = size.x;
            // The calendar width is the display width minus the pixel value dpToPx returns for 24
            // dp; if that value is 72, a 1080 px screen leaves 1008 px.
            screenwidth -= DeviceInfo.dpToPx(24);

            calendarHolder.calendarView.setColor(color);
            // A new cell listener is attached on every bind. It calls onRequestDaysSelected only
            // when the tapped cell's events include at least one request day, and passes only
            // those request days along with the cell's day and month.
            calendarHolder.calendarView.setClickCell(new CellClickListener() {
                @Override
                public void onCellClick(int day, int month, int year, CellTag calendarCell) {
                    ArrayList<CalendarDay> requestVisits = new ArrayList<>();

                    ArrayList<CalendarDay> cellDays = (ArrayList<CalendarDay>) calendarCell.getEvents();

                    for (CalendarDay cellDay : cellDays) {
                        if (cellDay.isRequest()) {
                            requestVisits.add(cellDay);
                        }
                    }

                    if (requestVisits.size() > 0) {
                        ticketSelectionListener.onRequestDaysSelected(requestVisits, calendarCell.getDay(), calendarCell.getMonth());
                    }
                }
            });
            calendarHolder.calendarView.setWidth(screenwidth);
            // The data set built from calendarDays is handed over before refreshCalendar, so the
            // redraw uses the current days.
            calendarHolder.calendarView.setData(calendarData);
            calendarHolder.calendarView.refreshCalendar();
        } else if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            TicketSection.SectionItem item = sections.get(toDataPosition(position));
            headerHolder.title.setText(item.getTitle());
        } else if (holder instanceof TicketHolder) {
            TicketHolder ticketHolder = (TicketHolder) holder;

            Ticket ticket = sections.get(toDataPosition(position)).getTicket();
            // The ticket goes to setTag before the null check, so a null ticket is passed as well.
            ticketHolder.setTag(ticket);

            if (ticket != null) {
                ticketHolder.category.setText(ticket.getCategoryName());
                ticketHolder.category.setTextColor(Color.BLACK);
                ticketHolder.state.setText(ticket.getStatusName().toUpperCase());
                // getStatusColor must return a string that Color.parseColor accepts, such as
                // #RRGGBB; otherwise parseColor throws IllegalArgumentException, here and again
                // for the background tint.
                ticketHolder.state.setTextColor(Color.parseColor(ticket.getStatusColor()));
                ticketHolder.snippet.setPadding(0, 0, 25, 0);
                ticketHolder.snippet.setMaxLines(6);
                ticketHolder.snippet.setText(ticket.getLastMessage().getMessage());

                SpannableString ss = new SpannableString(StringDecoder.decode(1526375755278775294L) + StringUtils.getText(StringDecoder.decode(1526375733803938814L)));
                // Characters from index 3 to the end are drawn in the text_hint colour, and the
                // first three keep the default colour.
                ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_hint)), 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ticketHolder.snippet.addSpannable(ss, 0);

                ticketHolder.date.setText(StringUtils.getText(StringDecoder.decode(1526375690854265854L)) + StringDecoder.decode(1526375643609625598L) + DateUtils.formatDate(ticket.getCreatedAt(), StringDecoder.decode(1526375635019691006L), StringDecoder.decode(1526375549120345086L)));
                // SRC_ATOP tints only the background's already drawn pixels with the status
                // colour, so its shape is kept.
                ticketHolder.background.setColorFilter(Color.parseColor(ticket.getStatusColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Holds a section title view; ButterKnife.bind fills title through
     * RequestTicketsAdapter$HeaderHolder_ViewBinding.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextViewCF title;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
