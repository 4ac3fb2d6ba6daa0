/*
 * Lays out a row of tappable text actions inside a RelativeLayout. setActions first scans the
 * whole list for the right-pinned id 1856437. It then builds one TextView per non-null ActionItem
 * through createActionView and adds each at once, so every new view can chain to the ordinary
 * children already added. Ordinary items line up left to right, 1856437 sits at the right edge and
 * 1856438 sits next to it. No children are removed, so a second call to setActions appends to the
 * existing row.
 */
package com.valtevel.brasarex.customviews.story.actions;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class ActionsView extends RelativeLayout {
    /**
     * Immutable description of one action. Its id becomes the view id and also decides placement,
     * an icon resource of 0 means no icon on that side, and color is used both for the text and
     * for tinting the icons.
     */
    public static class ActionItem {
        private final View.OnClickListener clickListener;
        private final int color;
        private final int id;
        private final int leftIconRes;
        private final int rightIconRes;
        private final String text;

        public ActionItem(int id, int leftIconRes, int rightIconRes, String text, int color, View.OnClickListener clickListener) {
            this.id = id;
            this.leftIconRes = leftIconRes;
            this.rightIconRes = rightIconRes;
            this.text = text;
            this.color = color;
            this.clickListener = clickListener;
        }

        public View.OnClickListener getClickListener() {
            return this.clickListener;
        }

        public int getColor() {
            return this.color;
        }

        public int getId2() {
            return this.id;
        }

        public int getLeftIconRes() {
            return this.leftIconRes;
        }

        public int getRightIconRes() {
            return this.rightIconRes;
        }

        public String getText() {
            return this.text;
        }
    }

    public ActionsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Builds the TextView for one item. hasRightAlignedAction tells it whether the right-pinned
     * item (1856437) is present in the same list. The chaining rule reads the last ordinary child,
     * so views must be added in list order right after creation.
     */
    private TextView createActionView(ActionItem actionItem, boolean hasRightAlignedAction) {
        TextView textView = new TextView(getContext());
        textView.setId(actionItem.getId2());
        // Both dimensions are WRAP_CONTENT (-2), so each action is sized by its text and icons,
        // with a 55dp minimum width.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        textView.setPadding(0, DeviceInfo.dpToPx(5), DeviceInfo.dpToPx(5), DeviceInfo.dpToPx(5));
        textView.setMinWidth(DeviceInfo.dpToPx(55));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextAppearance(getContext(), 2132017750);
        Drawable drawable = actionItem.getLeftIconRes() != 0 ? ResourcesCompat.getDrawable(getResources(), actionItem.getLeftIconRes(), null) : null;
        if (drawable != null) {
            // mutate() gives this view its own drawable state, so the color filter does not tint
            // other users of the same icon resource.
            drawable.mutate().setColorFilter(actionItem.getColor(), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable rightDrawable = actionItem.getRightIconRes() != 0 ? ResourcesCompat.getDrawable(getResources(), actionItem.getRightIconRes(), null) : null;
        if (rightDrawable != null) {
            rightDrawable.mutate().setColorFilter(actionItem.getColor(), PorterDuff.Mode.SRC_ATOP);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, rightDrawable, null);
        // Children are counted before this view is added, so the scan below sees only earlier
        // items.
        int childCount = getChildCount();
        // 1856437 is pinned to the right edge; 1856438 sits to its left when present
        if (actionItem.getId2() == 1856437) {
            layoutParams.addRule(11, -1);
        } else if (actionItem.getId2() == 1856438) {
            if (hasRightAlignedAction) {
                layoutParams.addRule(0, 1856437);
            } else {
                layoutParams.addRule(11, -1);
            }
        } else {
            // Walks back past the two pinned ids to the nearest ordinary child. Example: with
            // children [A, 1856437] the loop skips index 1 and chains the new view RIGHT_OF A,
            // centered vertically. With no ordinary child yet, i ends at -1 and the view gets no
            // rule, so it stays at the top-left corner.
            int i = childCount - 1;
            while (i >= 0 && (getChildAt(i).getId() == 1856437 || getChildAt(i).getId() == 1856438)) {
                i--;
            }
            if (i >= 0) {
                layoutParams.addRule(1, getChildAt(i).getId());
                layoutParams.addRule(15, -1);
            }
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Looks ahead over the whole list, skipping nulls, so 1856438 can be placed LEFT_OF 1856437
     * even when 1856437 comes later in the list. RelativeLayout resolves the sibling id when it
     * lays out its children.
     */
    private boolean hasRightAlignedAction(ArrayList<ActionItem> arrayList) {
        Iterator<ActionItem> it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            ActionItem next = it.next();
            if (next != null && next.getId2() == 1856437) {
                return true;
            }
        }
    }

    public void setActions(ArrayList<ActionItem> arrayList) {
        // Computed once, before any view is built, because createActionView needs it for every
        // 1856438 item.
        boolean hasRightAlignedAction = hasRightAlignedAction(arrayList);
        Iterator<ActionItem> it = arrayList.iterator();
        while (it.hasNext()) {
            ActionItem next = it.next();
            if (next != null) {
                TextView actionView = createActionView(next, hasRightAlignedAction);
                actionView.setEllipsize(TextUtils.TruncateAt.END);
                actionView.setText(next.getText());
                actionView.setTextColor(next.getColor());
                actionView.setOnClickListener(next.getClickListener());
                // Added right after creation so that the next item's chaining scan sees this view
                // as the last child.
                addView(actionView);
            }
        }
    }
}
