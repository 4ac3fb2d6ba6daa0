/*
 * Keeps one list of WorkingHoursDetailItem rows that grows page by page, and leaves creating and
 * binding each row type to subclasses, which use the text-cell and footer helpers. Each page added
 * through updateItems drops the old footer, appends the new rows, ends the loading state and
 * redraws. Two fields decide the footer's text and click: the reload listener, which is null once
 * no more pages exist, and the loading flag, which is set on a tap and cleared when the next page
 * arrives.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.LocalizedStrings;

import whadapters.WorkingHoursDetailItem;

import java.util.ArrayList;

/**
 * Base of the working-hours lists: holds the rows (WorkingHoursDetailItem), the status they were
 * built for, and the footer that loads the next page through the reload listener.
 */
public abstract class WorkingHoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    /**
     * Owned by the adapter; getItems returns this same list, so changes a caller makes to it
     * appear in the rows after the next notify.
     */
    protected final ArrayList<WorkingHoursDetailItem> items = new ArrayList<>();
    protected ResponseWorkingHoursStatus status;
    private View.OnClickListener reloadListener;
    private boolean loading;

    protected WorkingHoursAdapter(Context context, ArrayList list, ResponseWorkingHoursStatus status,
                                  View.OnClickListener reloadListener) {
        this.context = context;
        this.status = status;
        this.reloadListener = reloadListener;
        addItems(list);
    }

    /**
     * The list is raw, so each element is cast. Anything that is not a WorkingHoursDetailItem
     * throws ClassCastException partway through, after the old footers are already removed.
     */
    private void addItems(ArrayList list) {
        // a page brings its own footer: the previous one goes
        for (int i = items.size() - 1; i >= 0; i--) {
            // Walking backwards keeps the indexes valid while removing, and every footer in the
            // list goes, not only the last one.
            if (items.get(i).getType() == WorkingHoursDetailItem.TYPE_FOOTER) {
                items.remove(i);
            }
        }
        for (Object item : list) {
            items.add((WorkingHoursDetailItem) item);
        }
    }

    public ArrayList<WorkingHoursDetailItem> getItems() {
        return items;
    }

    /** The interval of the last row that has one (the footer has none). */
    public Interval getLastInterval() {
        // Searches from the end. When no row holds an interval, including when the list is empty,
        // a new Interval is returned instead of null.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getInterval() != null) {
                return items.get(i).getInterval();
            }
        }
        return new Interval();
    }

    public void updateItems(ResponseWorkingHoursStatus status, ArrayList list) {
        this.status = status;
        addItems(list);
        // Clearing the flag here turns the footer back into load-more, or into a blank row if
        // setReloadListener has since been given null.
        loading = false;
        notifyDataSetChanged();
    }

    /** Null when the last page was short: the footer then loads nothing more. */
    public void setReloadListener(View.OnClickListener reloadListener) {
        this.reloadListener = reloadListener;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean loadingMore) {
        setLoading(loadingMore);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type is its item's type, so subclasses switch on the same constants,
        // TYPE_FOOTER among them.
        return items.get(position).getType();
    }

    protected TextView createText(ViewGroup parent, float sizeSp, boolean bold) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12dp of padding on every side, converted to pixels for the screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (bold) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return text;
    }

    protected RecyclerView.ViewHolder createFooterHolder(ViewGroup parent) {
        TextView text = createText(parent, 14, false);
        text.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    /** "Load more" while a next page may exist, "loading" while it comes, nothing after a short page. */
    protected void bindFooter(RecyclerView.ViewHolder holder) {
        TextView text = (TextView) holder.itemView;
        text.setTextColor(AppUtils.primaryColor);
        if (reloadListener == null) {
            text.setText("");
            text.setOnClickListener(null);
        } else if (loading) {
            text.setText(LocalizedStrings.get("LOADING"));
            text.setOnClickListener(null);
        } else {
            text.setText(LocalizedStrings.get("LOAD_MORE"));
            text.setOnClickListener(v -> {
                // The flag is set before calling out, so the next bind shows the loading text and
                // removes the click listener; this keeps a page from being requested twice.
                loading = true;
                notifyDataSetChanged();
                reloadListener.onClick(v);
            });
        }
    }

    protected static String formatDuration(int seconds) {
        return AppUtils.formatDuration(seconds);
    }
}
