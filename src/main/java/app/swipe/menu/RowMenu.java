/*
 * A horizontal row of action views that remembers which row view type it belongs to.
 */
package app.swipe.menu;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The actions a row reveals when swiped to the left, for rows of one view type.
 */
public class RowMenu extends LinearLayout {
    private final int viewType;

    public RowMenu(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        setOrientation(HORIZONTAL);
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(RowMenuItem item) {
        // Items are placed left to right in call order, and each one is as tall as the menu and as
        // wide as its content.
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
