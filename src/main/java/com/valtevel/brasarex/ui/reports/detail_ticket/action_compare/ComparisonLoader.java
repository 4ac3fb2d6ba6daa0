/*
 * Builds the comparison list from one ResponseComparative. load first hands the response's options
 * to the view as legends. It then fills the view's RecyclerView with one row per person: the name
 * in the given colour, and below it the absences that overlap the requested dates. Mode 1 puts the
 * user's own row first; any other mode lists only the people compared. Dates are compared as
 * strings, which follows date order because "yyyy-MM-dd" sorts that way.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.action_compare;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.BaseData;
import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.beans.Comparative;
import com.valtevel.brasarex.beans.Legend;
import com.valtevel.brasarex.dto.response.ResponseComparative;

import app.util.DateUtils;

import databinding.ItemTicketRowBinding;

import java.util.ArrayList;

/**
 * Shows a comparison between two dates ("yyyy-MM-dd"): the user, then each person compared, with
 * their absences in those dates; the legend of the kinds of absence above them.
 */
class ComparisonLoader {
    private final CompareVacationsView view;
    private final ResponseComparative response;
    /**
     * Text colour of every row's name.
     */
    private final int color;
    /**
     * 1 adds the user's own row at the top; other values leave it out.
     */
    private final int mode;

    ComparisonLoader(CompareVacationsView view, ResponseComparative response, int color, int mode) {
        this.view = view;
        this.response = response;
        this.color = color;
        this.mode = mode;
    }

    /** The person's absences that fall between the dates, one a line. */
    private static String daysBetween(Comparative person, String start, String end) {
        StringBuilder text = new StringBuilder();
        for (CalendarDay day : person.getDays()) {
            // An absence is kept if it overlaps the range at all: it starts no later than end and
            // ends no earlier than start. One that begins before start and ends inside the range
            // passes both tests; one that ends the day before start fails the second.
            if (day.getStartDate().compareTo(end) <= 0 && day.getEndDate().compareTo(start) >= 0) {
                // A newline goes only between entries, so the text has no leading or trailing
                // break; each entry reads "dd/MM - dd/MM  title".
                text.append(text.length() > 0 ? "\n" : "")
                        .append(DateUtils.formatDate(day.getStartDate(), "yyyy-MM-dd", "dd/MM")).append(" - ")
                        .append(DateUtils.formatDate(day.getEndDate(), "yyyy-MM-dd", "dd/MM")).append("  ").append(day.getTitle());
            }
        }
        return text.toString();
    }

    void load(String startDate, String endDate) {
        ArrayList<BaseData> legends = new ArrayList<>();
        // Each option is cast to Legend, so an option of any other type throws ClassCastException.
        for (Object item : response.getOptions()) {
            legends.add(new BaseData(((Legend) item).getColor(), ((Legend) item).getName()));
        }
        view.setLegends(legends);
        ArrayList<Comparative> people = new ArrayList<>();
        if (mode == 1) {
            people.add(response.getUser());
        }
        people.addAll(response.getComparatives());
        // The empty view is shown, but the adapter below is still set, with zero rows.
        if (people.isEmpty()) {
            view.showEmpty();
        }
        RecyclerView list = view.getRecyclerView();
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The adapter captures this call's people and dates; a new load sets a new adapter rather
        // than updating this one.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return people.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemTicketRowBinding row = ItemTicketRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new RecyclerView.ViewHolder(row.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The binding is built again from the recycled itemView on every bind, since the
                // holder keeps no reference to it.
                ItemTicketRowBinding row = ItemTicketRowBinding.bind(holder.itemView);
                row.textTitle.setText(people.get(position).getName());
                row.textTitle.setTextColor(color);
                row.textBody.setText(daysBetween(people.get(position), startDate, endDate));
            }
        });
    }
}
