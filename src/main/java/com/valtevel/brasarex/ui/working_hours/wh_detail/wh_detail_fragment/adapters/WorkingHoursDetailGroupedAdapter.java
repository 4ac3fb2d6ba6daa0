/*
 * Feeds a RecyclerView with one row per worked-time interval, followed by a single footer row.
 * Each interval row shows the recorded total against an expected duration, a proportional bar and
 * a modified/incidence icon. viewMode 1 draws per-day rows and any other value draws per-week
 * rows. If the user is clocked in, the row matching the current interval also counts the time
 * since clock-in, taken from the shared UserSettings. Callers page data in through addIntervals
 * and toggle setLoading, which drives the footer's click blocking and animated text.
 */
package com.valtevel.brasarex.ui.working_hours.wh_detail.wh_detail_fragment.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balearia.bebalearia.R;
import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.data.model.UserSettings;
import com.valtevel.brasarex.utils.DateUtils;
import com.valtevel.brasarex.utils.StringUtils;
import com.valtevel.brasarex.utils.ThemeColors;
import text.codec.core.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WorkingHoursDetailGroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WorkingHoursGroupedAdapterContract {
    /**
     * Provides the current interval and the clock-in state that make a row live; addIntervals
     * replaces it.
     */
    private UserSettings summary;
    /**
     * Kept by reference, not copied, so the caller's list, getIntervals, addIntervals and
     * clearIntervals all act on one object. Each element is one row placed before the footer.
     */
    private ArrayList<Interval> intervals;
    /**
     * While true, footer clicks are ignored and the footer text animation keeps rescheduling
     * itself.
     */
    private boolean loading = false;
    /**
     * 1 selects per-day headings and durations; every other value selects per-week ones.
     */
    private final int viewMode;
    private Context context;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener footerClickListener;

    public WorkingHoursDetailGroupedAdapter(Context context,
                                            ArrayList<Interval> intervals,
                                            int viewMode,
                                            UserSettings settings,
                                            View.OnClickListener itemClickListener,
                                            View.OnClickListener footerClickListener){
        this.context = context;
        this.intervals = intervals;
        this.viewMode = viewMode;
        this.summary = settings;
        this.itemClickListener = itemClickListener;
        this.footerClickListener = footerClickListener;
    }

    /**
     * The bar's width is 0 with the given layout weight, so the fraction it fills depends on the
     * weightSum of the container it is added to.
     */
    private LinearLayout createPercentageBar(float weight)
    {
        LinearLayout bar = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);

        bar.setLayoutParams(params);
        bar.setOrientation(LinearLayout.HORIZONTAL);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getResources().getColor(R.color.green));
        // Eight radii, two per corner, round all four corners equally.
        drawable.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});

        bar.setBackground(drawable);
        return bar;
    }

    @Override
    public void setFooterClickListener(View.OnClickListener listener)
    {
        this.footerClickListener = listener;
        // Rebinds every row because the footer's text choice depends on whether this listener is
        // null.
        notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still yields one row.
        return intervals.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position intervals.size() is the footer (type 2) and every earlier position is an
        // interval (type 1). onCreateViewHolder relies on these same codes.
        if(position == intervals.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public ArrayList<Interval> getIntervals() {
        return intervals;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof AppViewHolder){
            AppViewHolder h = (AppViewHolder) holder;
            Interval interval = intervals.get(position);
            // The interval is stored as the row view's tag, so a click listener reading the tag
            // can find which interval was tapped.
            h.setTag(interval);

            float percentage = 0;
            boolean showPercentage = false;
            int color = Color.LTGRAY;
            // Values are in seconds, since elapsed milliseconds are divided by 1000 before being
            // added.
            long effective = interval.getTotal();
            boolean isLive = false;

            // The current interval's day string is parsed so its week number can be compared with
            // weekly rows.
            Date intervalDay = DateUtils.parseDate(summary.getCurrentInterval().getDay(),StringDecoder.decode(1526415079999337470L));

            // A running interval also counts the time elapsed since the current clock-in
            if((summary.getCurrentInterval().getDay().equals(interval.getDay()) || DateUtils.getWeekOfYear(intervalDay) == interval.getWeek())
                    && summary.isClockedIn()){
                // A row is live when the user is clocked in and the row either has the current
                // interval's day or its week number equals that day's week. This way a weekly row
                // also grows while clocked in.
                isLive = true;
                // Milliseconds from the current clock-in to now, converted to seconds. For
                // example, a clock-in 90 minutes ago adds 5400 to the stored total.
                long diff = DateUtils.getDifferenceMillis(DateUtils.toDate(summary.getCurrentInterval().getDateIn()),  Calendar.getInstance().getTime()) / 1000;
                effective += diff;
                h.total.setText(ThemeColors.formatDuration(effective));
            }else{
                h.total.setText(ThemeColors.formatDuration(effective));
            }
            long totalNumber = effective;
            long of = 0;

            if(viewMode == 1)
            {
                // Converts the day string between two formats for the heading, then upper-cases
                // the first character. An empty result would throw at substring(0, 1).
                String day = DateUtils.reformatDate(intervals.get(position).getDay(), StringDecoder.decode(1526415032754697214L), StringDecoder.decode(1526414985510056958L));
                day = day.substring(0, 1).toUpperCase() + day.substring(1);
                h.intervalDay.setText(day);

                of = interval.getDayDuration();

                h.of.setText(StringUtils.getLocalizedString(StringDecoder.decode(1526414912495612926L))+ StringDecoder.decode(1526414899610711038L) + ThemeColors.formatDuration(of));

                // Elapsed time is measured again here instead of reusing effective, then passed
                // through ThemeColors.roundDuration before comparing with the expected time.
                long comparisonTotal = totalNumber;
                if(isLive)
                    comparisonTotal = interval.getTotal() + DateUtils.getDifferenceMillis(DateUtils.toDate(summary.getCurrentInterval().getDateIn()),  Calendar.getInstance().getTime()) / 1000;

                comparisonTotal = ThemeColors.roundDuration(comparisonTotal);
                // When the total is over the expected time, the bar gets expected/total and the
                // container turns red: 28800 expected against 32400 worked gives 0.888. When it is
                // under, the bar gets total/expected: 14400 against 28800 gives 0.5. Equal
                // non-zero values fill the bar, and 0/0 gives 0 to avoid a division by zero.
                if(Float.valueOf(of) < Float.valueOf(comparisonTotal))
                {
                    percentage = Float.valueOf(of) / Float.valueOf(comparisonTotal);
                    color = context.getResources().getColor(R.color.red);
                }else if(Float.valueOf(of)> Float.valueOf(comparisonTotal))
                {
                    percentage = Float.valueOf(comparisonTotal) / Float.valueOf(of);
                }else if(of == 0 && comparisonTotal == 0){
                    percentage = 0;
                }else{
                    percentage = 1;
                }

                // The expected duration is only shown when it differs by more than half an hour
                if(Float.valueOf(of)+1800 < Float.valueOf(comparisonTotal) || Float.valueOf(of)-1800 > Float.valueOf(comparisonTotal))
                {
                    h.of.setVisibility(View.VISIBLE);
                }else{
                    h.of.setVisibility(View.GONE);
                }

                // With no expected duration the row hides the total, the expected text and the
                // bar, overriding the visibility set just above.
                if(of != 0){
                    showPercentage = true;
                    h.total.setVisibility(View.VISIBLE);
                }else{
                    showPercentage = false;
                    h.total.setVisibility(View.GONE);
                    h.of.setVisibility(View.GONE);
                }
            }else{
                // The heading joins a localized label, the week number and the date
                // DateUtils.getDateOfWeek returns for that week and year, formatted with a
                // pattern.
                Date sunday = DateUtils.getDateOfWeek(interval.getWeek(), interval.getYear());
                h.intervalDay.setText(StringUtils.getLocalizedString(StringDecoder.decode(1526414891020776446L))+StringDecoder.decode(1526414869545939966L) + interval.getWeek() + StringDecoder.decode(1526414860956005374L) + DateUtils.formatDate(sunday,StringDecoder.decode(1526414848071103486L)));

                // Same steps as the daily branch, but measured against the weekly expected
                // duration.
                of = interval.getWeekDuration();
                h.of.setText(StringUtils.getLocalizedString(StringDecoder.decode(1526414800826463230L))+StringDecoder.decode(1526414787941561342L)+ThemeColors.formatDuration(of));

                long comparisonTotal = totalNumber;
                if(isLive)
                    comparisonTotal = interval.getTotal() + DateUtils.getDifferenceMillis(DateUtils.toDate(summary.getCurrentInterval().getDateIn()),  Calendar.getInstance().getTime()) / 1000;

                comparisonTotal = ThemeColors.roundDuration(comparisonTotal);
                // Same ratio rules as the daily branch: red with expected/total when over,
                // total/expected when under, 1 when equal, 0 when both are zero.
                if(Float.valueOf(of) < Float.valueOf(comparisonTotal))
                {
                    percentage = Float.valueOf(of) / Float.valueOf(comparisonTotal);
                    color = context.getResources().getColor(R.color.red);
                }else if(Float.valueOf(of)> Float.valueOf(comparisonTotal))
                {
                    percentage = Float.valueOf(comparisonTotal) / Float.valueOf(of);
                }else if(of == 0 && comparisonTotal == 0){
                    percentage = 0;
                }else{
                    percentage = 1;
                }

                // Tolerance is 1800 seconds either way. With 144000 expected, the expected text
                // stays hidden for comparison totals from 142200 to 145800 inclusive.
                if(Float.valueOf(of)+1800 < Float.valueOf(comparisonTotal) || Float.valueOf(of)-1800 > Float.valueOf(comparisonTotal))
                {
                    h.of.setVisibility(View.VISIBLE);
                }else{
                    h.of.setVisibility(View.GONE);
                }

                if(of != 0){
                    showPercentage = true;
                    h.total.setVisibility(View.VISIBLE);
                }else{
                    showPercentage = false;
                    h.total.setVisibility(View.GONE);
                    h.of.setVisibility(View.GONE);
                }
            }

            // Either flag equal to 1 shows the icon, and tapping it shows a short localized toast.
            // The else branch resets both visibility and listener because holders are recycled
            // across rows.
            if(interval.getModified() == 1 || interval.getWithIncidence() == 1)
            {
                h.iconModified.setVisibility(View.VISIBLE);
                h.iconModified.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, StringUtils.getLocalizedString(StringDecoder.decode(1526416037777044478L)), Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                h.iconModified.setVisibility(View.GONE);
                h.iconModified.setOnClickListener(null);
            }

            if(showPercentage){
                h.percentageContainer.setVisibility(View.VISIBLE);
                // Removes the bar left from the holder's previous binding; without this, recycled
                // rows would stack several bars.
                h.percentageContainer.removeAllViews();
                LinearLayout linearPercentage = createPercentageBar(percentage);
                h.percentageContainer.addView(linearPercentage);

                GradientDrawable drawable = new GradientDrawable();

                drawable.setColor(color);
                drawable.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});

                // The container background shows beside the green bar: light grey by default, red
                // when the total exceeds the expected time.
                h.percentageContainer.setBackground(drawable);

            }else{
                h.percentageContainer.setVisibility(View.GONE);
            }

        }else if(holder instanceof FooterHolder){
            FooterHolder footerHolder = (FooterHolder) holder;
            // Clicks are dropped while loading, so a second fetch can't start. The listener field
            // is read at click time, so a later setFooterClickListener takes effect without a new
            // handler.
            footerHolder.root.setOnClickListener(v -> {
                if(!loading){
                    if(footerClickListener != null)
                        footerClickListener.onClick(v);
                }
            });
            footerHolder.text.setTextColor(ThemeColors.primaryColor);
            // With no intervals the footer shows no text at all.
            if(intervals.size() == 0)
            {
                footerHolder.text.setVisibility(View.GONE);
            }else{
                // Without a listener the footer shows one fixed localized text. With a listener it
                // shows either the loading animation or a different fixed text.
                if(footerClickListener == null)
                {
                    footerHolder.text.setVisibility(View.VISIBLE);
                    footerHolder.text.setText(StringUtils.getLocalizedString(StringDecoder.decode(1526414779351626750L)));
                }else{
                    footerHolder.text.setVisibility(View.VISIBLE);
                    if(loading)
                    {
                        // Cycles the loading text while more intervals are being fetched
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            int count = 0;

                            @Override
                            public void run() {
                                count += 1;
                                if(loading)
                                {
                                    if(count == 1)
                                    {
                                        footerHolder.text.setText(StringUtils.getLocalizedString(StringDecoder.decode(1526415926107894782L))+StringDecoder.decode(1526415891748156414L));
                                    }else if(count == 2)
                                    {
                                        footerHolder.text.setText(StringUtils.getLocalizedString(StringDecoder.decode(1526415883158221822L))+StringDecoder.decode(1526415848798483454L));
                                    }else if(count == 3)
                                    {
                                        footerHolder.text.setText(StringUtils.getLocalizedString(StringDecoder.decode(1526415835913581566L))+StringDecoder.decode(1526415801553843198L));
                                    }

                                    // Resets after the third text so the next tick shows the first
                                    // text again.
                                    if(count == 3)
                                        count = 0;

                                    handler.postDelayed(this, 600);
                                }
                            }
                        }, 300);
                    }else{
                        // Idle text shown while a listener is set and nothing is loading.
                        footerHolder.text.setText(StringUtils.getLocalizedString(StringDecoder.decode(1526414727812019198L)));
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Type 2 from getItemViewType inflates the footer. Any other type inflates an interval
        // row, which gets the shared item click listener once at creation.
        if(viewType == 2)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_recyclerview, parent, false);
            return new FooterHolder(view);
        }
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interval_grouped_view, parent, false);
            view.setOnClickListener(itemClickListener);
            return new AppViewHolder(view);
        }
    }

    @Override
    public Interval getLastInterval() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return intervals.get(intervals.size() - 1);
    }

    @Override
    public void addIntervals(UserSettings summary, ArrayList<Interval> intervals) {
        this.summary = summary;
        this.intervals.addAll(intervals);
        this.loading = false;
        notifyDataSetChanged();
    }

    @Override
    public void clearIntervals() {
        // Does not notify the view, so the list redraws only after a later notifying call such as
        // addIntervals.
        intervals.clear();
    }

    /**
     * ButterKnife fills the annotated fields through the generated binding class when the
     * constructor calls bind.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder
    {
        private final View root;

        @BindView(R.id.interval_day)
        TextView intervalDay;

        @BindView(R.id.icon_modified)
        ImageView iconModified;

        @BindView(R.id.total)
        TextView total;

        @BindView(R.id.of)
        TextView of;

        @BindView(R.id.percentage_container)
        LinearLayout percentageContainer;

        public AppViewHolder(View itemView)
        {
            super(itemView);
            root = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the tag on the whole row view, which is the view that receives the item click
         * listener.
         */
        public void setTag(Object tag)
        {
            root.setTag(tag);
        }
    }

    /**
     * The footer's root receives the click handler set in onBindViewHolder, and text shows its
     * status or loading animation.
     */
    public class FooterHolder extends RecyclerView.ViewHolder{
        View root;

        @BindView(butterknife.R.id.text)
        TextViewCF text;

        public FooterHolder(View itemView) {
            super(itemView);
            root = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
