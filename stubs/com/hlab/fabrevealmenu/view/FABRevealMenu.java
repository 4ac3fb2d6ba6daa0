/*
 * Stand-in for the fabrevealmenu library (com.hlab:fabrevealmenu), which no registry serves: the
 * members the app calls, written from its calls. The menu opens as a popup over its button.
 */
package com.hlab.fabrevealmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.hlab.fabrevealmenu.enums.Direction;
import com.hlab.fabrevealmenu.listeners.OnFABMenuSelectedListener;
import com.hlab.fabrevealmenu.model.FABMenuItem;

import java.util.ArrayList;

/** A menu of entries that a button (its anchor) opens; the listener is told of the one picked. */
public class FABRevealMenu extends FrameLayout {
    private ArrayList<FABMenuItem> items = new ArrayList<>();
    private OnFABMenuSelectedListener listener;

    public FABRevealMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuItems(ArrayList<FABMenuItem> items) {
        this.items = items;
    }

    public void bindAnchorView(View anchor) {
        anchor.setOnClickListener(this::open);
    }

    private void open(View anchor) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        for (FABMenuItem item : items) {
            popup.getMenu().add(0, item.getId(), 0, item.getTitle());
        }
        popup.setOnMenuItemClickListener(item -> {
            if (listener != null) {
                listener.onMenuItemSelected(anchor, item.getItemId());
            }
            return true;
        });
        popup.show();
    }

    public void setOnFABMenuSelectedListener(OnFABMenuSelectedListener listener) {
        this.listener = listener;
    }

    public void setMenuDirection(Direction direction) {
    }

    public void setTitleVisible(boolean visible) {
    }

    public void setShowOverlay(boolean show) {
    }

    public void setOverlayBackground(int color) {
    }

    public void setMenuBackground(int color) {
    }
}
