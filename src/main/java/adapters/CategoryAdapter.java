/*
 * Shows each Category as a plain TextView built in code, with 16dp padding, 17sp text and the
 * primary text colour. A tap reports the bound category to the Listener. setItems replaces the
 * list and redraws every row.
 */
package adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Category;

import java.util.ArrayList;

/**
 * A list of categories (the wiki's groups) by name; a tap hands the category to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onCategoryClick(Category category);
    }

    private final Context context;
    private final Listener listener;
    private ArrayList<Category> items;

    public CategoryAdapter(Context context, ArrayList<Category> items, Listener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(ArrayList<Category> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16dp is converted to pixels for the device density; for example, it becomes 32px at a
        // density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        text.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract and
        // this row needs no fields of its own.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Category category = items.get(position);
        ((TextView) holder.itemView).setText(category.getName());
        // The lambda captures this position's category, so a recycled row gets a fresh listener on
        // every bind and never reports a stale item.
        holder.itemView.setOnClickListener(v -> listener.onCategoryClick(category));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
