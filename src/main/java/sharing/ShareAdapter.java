/*
 * Turns a flat list of destinations into two view types, chosen per item. A destination with a
 * non-null name becomes a bold, shorter header with no tap handler, and any other destination
 * becomes a row that can be tapped. Both views are plain TextViews built in code, so RowHolder
 * only wraps one and onBindViewHolder casts itemView back. The list is held by reference, so after
 * the owner changes it the adapter's notify methods must be called.
 */
package sharing;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Destination;

import app.util.DeviceInfo;

import java.util.ArrayList;

/**
 * The share screen's list: section headers (destinations holding only a name) and the areas or
 * categories one can share into; a tap on a row reports its destination.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.RowHolder> {

    public interface DestinationListener {
        void onDestinationSelected(Destination destination);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    private final ArrayList<Destination> destinations;
    private final DestinationListener listener;

    public ShareAdapter(ArrayList<Destination> destinations, DestinationListener listener) {
        this.destinations = destinations;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The name alone decides the type. A row must then have either a category or a company
        // area, because onBindViewHolder reads one of them.
        return destinations.get(position).getName() != null ? TYPE_HEADER : TYPE_ROW;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER_VERTICAL);
        // Headers get a 32dp minimum height and 14sp text; rows get 48dp and 16sp.
        text.setMinHeight(DeviceInfo.dpToPx(viewType == TYPE_HEADER ? 32 : 48));
        text.setPadding(DeviceInfo.dpToPx(16), 0, DeviceInfo.dpToPx(16), 0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_HEADER ? 14 : 16);
        if (viewType == TYPE_HEADER) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return new RowHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Destination destination = destinations.get(position);
        TextView text = (TextView) holder.itemView;
        if (destination.getName() != null) {
            text.setText(destination.getName());
            text.setOnClickListener(null);
        } else {
            // A category row names its category; an area row its area.
            text.setText(destination.getCategory() != null ? destination.getCategory().getName()
                    : destination.getCompanyArea().getName());
            // The lambda captures the destination at this position. Rebinding a recycled holder
            // replaces the listener, so a tap always reports the item that was bound last.
            text.setOnClickListener(v -> listener.onDestinationSelected(destination));
        }
    }

    @Override
    public int getItemCount() {
        return destinations.size();
    }

    /**
     * Adds nothing of its own; the TextView built in onCreateViewHolder is its itemView.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(TextView view) {
            super(view);
        }
    }
}
