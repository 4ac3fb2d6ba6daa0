/* Stand-in for the FAB reveal menu library (com.hlab:fabrevealmenu), which no registry serves. */
package com.hlab.fabrevealmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hlab.fabrevealmenu.enums.Direction;
import com.hlab.fabrevealmenu.listeners.OnFABMenuSelectedListener;
import com.hlab.fabrevealmenu.model.FABMenuItem;

import java.util.ArrayList;

/**
 * A menu that opens from a button: its entries as a column of titles, shown while open. Picking
 * one closes the menu and tells the listener its position.
 */
public class FABRevealMenu extends LinearLayout {
    private final ArrayList<FABMenuItem> items = new ArrayList<>();
    private OnFABMenuSelectedListener listener;
    private boolean titleVisible = true;

    public FABRevealMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void setMenuItems(ArrayList<FABMenuItem> menuItems) {
        items.clear();
        items.addAll(menuItems);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView entry = new TextView(getContext());
            entry.setText(titleVisible ? items.get(i).getTitle() : "");
            entry.setPadding(24, 16, 24, 16);
            int position = i;
            entry.setOnClickListener(view -> {
                closeMenu();
                if (listener != null) {
                    listener.onMenuItemSelected(view, position);
                }
            });
            addView(entry);
        }
    }

    /** The button that opens the menu. */
    public void bindAnchorView(View anchor) {
        anchor.setOnClickListener(view -> setVisibility(isMenuOpen() ? GONE : VISIBLE));
    }

    public void setOnFABMenuSelectedListener(OnFABMenuSelectedListener listener) {
        this.listener = listener;
    }

    public void setMenuDirection(Direction direction) {
        setGravity(direction == Direction.DOWN ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
    }

    public void setShowOverlay(boolean show) {
        setClickable(show);
    }

    public void setOverlayBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setMenuBackground(int colorRes) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(colorRes);
        }
    }

    public boolean isMenuOpen() {
        return getVisibility() == VISIBLE;
    }

    public void closeMenu() {
        setVisibility(GONE);
    }
}
