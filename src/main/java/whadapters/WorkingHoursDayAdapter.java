/*
 * Renders the item list inherited from the base adapter. It picks a footer holder or a plain
 * TextView by view type, then binds each row by its WorkingHoursDetailItem type. Header rows show
 * the formatted day and interval rows show the in and out times with the duration. The register
 * row takes its label and click action from the status's configuration type and check-in state.
 * Long-pressing an editable interval asks for confirmation, and only then hands the interval to
 * the listener; the adapter itself removes nothing.
 */
package whadapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import adapters.WorkingHoursAdapter;

import callbacks.WorkingHoursDetailListener;

import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DateUtils;
import app.util.LocalizedStrings;

import java.util.ArrayList;

import workinghours.WorkingHoursDialog;

/**
 * The "all" tab: day headers, one row per interval (an editable one can be removed after a
 * confirmation), the register row, and the footer. The register row opens the planned
 * registration for a planned schedule (configuration type 1), else the check-in/out dialog.
 */
public class WorkingHoursDayAdapter extends WorkingHoursAdapter {

    public interface WorkingHoursDayAdapterListener {
        void onPlannedRegisterClick();

        void onRemoveInterval(Interval interval);
    }

    private final Activity activity;
    private final ResponseLogin userData;
    private final boolean registerVisible;
    /**
     * Handed to each WorkingHoursDialog that the register row opens.
     */
    private final WorkingHoursDetailListener statusListener;
    /**
     * Receives the planned-registration click and each confirmed interval removal.
     */
    private final WorkingHoursDayAdapterListener listener;

    public WorkingHoursDayAdapter(Activity activity, ResponseLogin userData, ArrayList list,
                                  ResponseWorkingHoursStatus status, boolean registerVisible,
                                  WorkingHoursDetailListener statusListener, View.OnClickListener reloadListener,
                                  WorkingHoursDayAdapterListener listener) {
        super(activity, list, status, reloadListener);
        this.activity = activity;
        this.userData = userData;
        this.registerVisible = registerVisible;
        this.statusListener = statusListener;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer rows use the inherited footer holder; every other type is a bare TextView, which
        // lets onBindViewHolder cast itemView.
        if (viewType == WorkingHoursDetailItem.TYPE_FOOTER) {
            return createFooterHolder(parent);
        }
        // Headers get size 16 and intervals and the register row get 14; the last argument is true
        // for every type except intervals.
        TextView text = createText(parent, viewType == WorkingHoursDetailItem.TYPE_HEADER ? 16 : 14,
                viewType != WorkingHoursDetailItem.TYPE_INTERVAL);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkingHoursDetailItem item = items.get(position);
        if (item.getType() == WorkingHoursDetailItem.TYPE_FOOTER) {
            bindFooter(holder);
            return;
        }
        TextView text = (TextView) holder.itemView;
        Interval interval = item.getInterval();
        // Holders are recycled across types, so both listeners are cleared first; otherwise a
        // header reusing a register or editable interval view would keep its click or long-press
        // action.
        text.setOnClickListener(null);
        text.setOnLongClickListener(null);
        if (item.getType() == WorkingHoursDetailItem.TYPE_HEADER) {
            // The day arrives as yyyy-MM-dd and becomes the full weekday name followed by
            // dd/MM/yyyy.
            String day = DateUtils.changeFormat(interval.getDay(), "yyyy-MM-dd", "EEEE, dd/MM/yyyy");
            // Only the first character is upper-cased; a blank formatted day is set unchanged, so
            // substring(0, 1) never runs on it.
            text.setText(day.isEmpty() ? day : day.substring(0, 1).toUpperCase() + day.substring(1));
        } else if (item.getType() == WorkingHoursDetailItem.TYPE_REGISTER) {
            text.setTextColor(AppUtils.primaryColor);
            // Any type other than 1 labels the row by the current check-in state, so a checked-in
            // user sees CHECK_OUT.
            if (status.getWorkingHoursConfig().getType() == 1) {
                text.setText(LocalizedStrings.get("SCHEDULE_TIME_REGISTRATION"));
                text.setOnClickListener(v -> listener.onPlannedRegisterClick());
            } else {
                text.setText(LocalizedStrings.get(status.isCheckedIn() ? "CHECK_OUT" : "CHECK_IN"));
                // A new dialog is built on every click, so it gets the status the adapter holds at
                // click time.
                text.setOnClickListener(v -> new WorkingHoursDialog(activity, userData, status, statusListener).show());
            }
        } else {
            // Both ends are converted from the server format to HH:mm, giving rows such as 08:00 -
            // 12:30 followed by three spaces and the formatted duration.
            String in = DateUtils.changeFormat(interval.getDateIn(), DateUtils.SERVER_FORMAT, "HH:mm");
            String out = DateUtils.changeFormat(interval.getDateOut(), DateUtils.SERVER_FORMAT, "HH:mm");
            text.setText(in + " - " + out + "   " + formatDuration(interval.getDuration()));
            // Non-editable intervals get no long-press, and the reset above keeps a recycled
            // editable row's listener from carrying over to them.
            if (interval.isAllowEdit()) {
                text.setOnLongClickListener(v -> {
                    confirmRemove(interval);
                    return true;
                });
            }
        }
    }

    /**
     * The accept button is the only path to onRemoveInterval; cancel just dismisses the dialog.
     */
    private void confirmRemove(Interval interval) {
        new AlertDialog.Builder(activity)
                .setMessage(LocalizedStrings.get("DELETE_INTERVAL"))
                .setPositiveButton(LocalizedStrings.get("ACCEPT"), (dialog, which) -> listener.onRemoveInterval(interval))
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null)
                .show();
    }
}
