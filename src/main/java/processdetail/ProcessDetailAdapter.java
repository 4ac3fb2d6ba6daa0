/*
 * Shows a process as one list: row 0 holds its title, row 1 its description, and every later row
 * one of its actions. Action rows are bound through ProcessActionViewHolder with the two click
 * listeners the presenter supplies. getItemViewType and getItemCount both depend on TYPE_ACTION
 * being 2, the number of text rows before the actions.
 */
package processdetail;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Process;
import com.valtevel.brasarex.utils.AppUtils;

import databinding.ProcessActionBinding;
import monitor.ActionMonitor;
import process.ui.ProcessActionViewHolder;

/**
 * A process: its title, its description, then its actions (ProcessActionViewHolder), each with
 * the listeners for its row and its icon.
 */
public class ProcessDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Also the number of rows before the first action, so action i sits at position i + 2.
     */
    private static final int TYPE_ACTION = 2;

    private final Process process;
    private final View.OnClickListener actionListener;
    private final View.OnClickListener iconListener;

    public ProcessDetailAdapter(Process process, View.OnClickListener actionListener, View.OnClickListener iconListener) {
        this.process = process;
        this.actionListener = actionListener;
        this.iconListener = iconListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ACTION) {
            return new ProcessActionViewHolder(ProcessActionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        // Title and description share a plain padded TextView; only type 0, the title, gets the
        // larger text in the primary color.
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16dp of padding, converted to pixels for the screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        if (viewType == 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            text.setTextColor(AppUtils.primaryColor);
        }
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProcessActionViewHolder) {
            // Position 2 maps to action 0, position 3 to action 1, and so on.
            ActionMonitor action = process.getActions().get(position - TYPE_ACTION);
            ((ProcessActionViewHolder) holder).bind(action, actionListener, iconListener);
        } else {
            ((TextView) holder.itemView).setText(position == 0 ? process.getTitle() : process.getDescription());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 keep their own types; every position from 2 up becomes TYPE_ACTION.
        return Math.min(position, TYPE_ACTION);
    }

    @Override
    public int getItemCount() {
        // Two text rows plus one row per action; a process with three actions gives five rows.
        return TYPE_ACTION + process.getActions().size();
    }
}
