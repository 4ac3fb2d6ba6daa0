package processdetail;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Process;
import com.valtevel.brasarex.utils.AppUtils;

/**
 * A process: its title, then its description.
 */
public class ProcessDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Process process;

    public ProcessDetailAdapter(Process process) {
        this.process = process;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
        ((TextView) holder.itemView).setText(position == 0 ? process.getTitle() : process.getDescription());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
