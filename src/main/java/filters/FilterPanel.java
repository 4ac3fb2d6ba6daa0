/*
 * Builds a scrollable row of text choices: first an "all" choice whose tag is null, then one
 * choice per category, tagged with that Category object. A click reads the choice's tag, stores it
 * in selected, restyles every choice through mark() and reports it to the LoadableView. A back
 * press goes through the same select(null) path.
 */
package filters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import app.util.DeviceInfo;
import app.util.LocalizedStrings;

/**
 * A row of the categories a wall can be filtered by, with "all" first. Picking one tells the
 * list; while a category is picked, a back press returns to all of them instead of leaving.
 */
public class FilterPanel extends HorizontalScrollView {
    private final LoadableView listener;
    private final LinearLayout row;
    /**
     * Null means "all". It only ever holds null or the tag of one of the choices.
     */
    private Category selected;

    public FilterPanel(Context context, ArrayList<Category> categories, LoadableView listener) {
        super(context);
        this.listener = listener;
        row = new LinearLayout(context);
        addView(row);
        addChoice(null, LocalizedStrings.get("ALL"));
        for (Category category : categories) {
            addChoice(category, category.getName());
        }
        // Runs once after all choices exist, so "all" starts highlighted while selected is still
        // null.
        mark();
    }

    private void addChoice(Category category, String name) {
        TextView choice = new TextView(getContext());
        int padding = DeviceInfo.dpToPx(10);
        choice.setPadding(padding, padding, padding, padding);
        choice.setText(name);
        choice.setTag(category);
        choice.setOnClickListener(view -> select((Category) view.getTag()));
        row.addView(choice);
    }

    private void select(Category category) {
        selected = category;
        mark();
        listener.onFilterSelected(category);
    }

    private void mark() {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView choice = (TextView) row.getChildAt(i);
            // Comparing by identity works because selected always comes from a tag set in
            // addChoice. On null, only the "all" choice matches.
            boolean on = choice.getTag() == selected;
            choice.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            choice.setTextColor(on ? AppUtils.primaryColor : AppUtils.secondaryColor);
        }
    }

    /** True when the back press may leave the screen; false when it only cleared the filter. */
    public boolean handleBackPressed() {
        if (selected != null) {
            select(null);
            return false;
        }
        return true;
    }
}
