/*
 * Binds the inherited item list as footer rows or size-14 TextViews, one per day or week summary.
 * Each summary row shows a label on its first line and the worked duration on its second, followed
 * by the expected duration when a status supplies one. All rows share one click listener, which
 * recovers the row's Interval from the view tag.
 */
package whadapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.WorkingHoursAdapter;

import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;

import app.util.DateUtils;
import app.util.LocalizedStrings;

import java.util.ArrayList;

/**
 * The daily (tab type 1) and weekly tabs: one row per day or week with its worked time against the
 * expected time; a click hands the row's interval, held in the view's tag, to the item listener.
 */
public class WorkingHoursWeekAdapter extends WorkingHoursAdapter {

    /**
     * 1 selects the day label and the expected day duration; any other value is treated as weekly.
     */
    private final int tabType;
    private final View.OnClickListener itemListener;

    public WorkingHoursWeekAdapter(Activity activity, ArrayList list, int tabType, ResponseWorkingHoursStatus status,
                                   View.OnClickListener itemListener, View.OnClickListener reloadListener) {
        super(activity, list, status, reloadListener);
        this.tabType = tabType;
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == WorkingHoursDetailItem.TYPE_FOOTER) {
            return createFooterHolder(parent);
        }
        return new RecyclerView.ViewHolder(createText(parent, 14, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkingHoursDetailItem item = items.get(position);
        if (item.getType() == WorkingHoursDetailItem.TYPE_FOOTER) {
            bindFooter(holder);
            return;
        }
        Interval interval = item.getInterval();
        TextView text = (TextView) holder.itemView;
        String label;
        // Stays 0 when there is no status, which drops the expected part from the text.
        int expected = 0;
        if (tabType == 1) {
            label = DateUtils.changeFormat(interval.getDay(), "yyyy-MM-dd", "EEEE, dd/MM/yyyy");
            if (status != null) {
                expected = status.getDayDuration();
            }
        } else {
            // Week rows read WEEK, the week number and the first day of that week in that year,
            // formatted dd/MM/yyyy.
            label = LocalizedStrings.get("WEEK") + " " + interval.getWeek() + ", "
                    + DateUtils.formatDate(DateUtils.getFirstDayOfWeek(interval.getWeek(), interval.getYear()), "dd/MM/yyyy");
            if (status != null) {
                expected = status.getWeekDuration();
            }
        }
        String worked = formatDuration(interval.getDuration());
        // With expected 0 the row is the label, a newline and the worked time; with expected above
        // 0 it is the label, a newline, then worked / expected.
        text.setText(expected > 0 ? label + "\n" + worked + " / " + formatDuration(expected) : label + "\n" + worked);
        // The tag is rewritten on every bind, so a recycled row always hands the listener its
        // current interval.
        text.setTag(interval);
        text.setOnClickListener(itemListener);
    }
}
