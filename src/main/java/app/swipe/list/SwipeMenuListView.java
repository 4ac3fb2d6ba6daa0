/*
 * Extends ExpandableListView so each child row can be dragged left to uncover a RowMenu.
 * setAdapter wraps the given adapter in MenuAdapter, which places each child view in a Row with a
 * menu built for its child type; group views pass through unchanged. Touch handling has two steps.
 * onInterceptTouchEvent records the down point and the row under it, and takes the gesture once a
 * move is mostly horizontal and past the touch slop. onTouchEvent then drags that row and, on
 * release, settles it fully open or closed.
 */
package app.swipe.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HeterogeneousExpandableList;

import app.swipe.menu.RowMenu;

/**
 * An expandable list whose child rows, swiped to the left, reveal a menu of actions (made by the
 * RowMenuCreator for the row's child view type). A tap on an action goes to the
 * OnMenuItemClickListener; unless it returns true, the row closes again.
 */
public class SwipeMenuListView extends ExpandableListView {
    /**
     * index is the position of the tapped child inside the menu, counted from 0.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int groupPosition, int childPosition, RowMenu menu, int index);
    }

    /**
     * Minimum travel in pixels, taken from ViewConfiguration, before a move can count as a swipe.
     */
    private final int touchSlop;
    private RowMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * Point of the last ACTION_DOWN in this view's coordinates; swipe distances are measured from
     * it.
     */
    private float downX;
    private float downY;
    /**
     * Row under the last down event, or null when the touch began on a group row or on empty
     * space.
     */
    private Row touchedRow;
    /**
     * True from the intercepted move until up or cancel; while false, onTouchEvent behaves as the
     * plain list does.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(RowMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Null clears the adapter without wrapping; every other adapter is wrapped so that its
        // children get menus.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into an index among the current child views. On empty space it
            // returns INVALID_POSITION (-1), the index is negative, and getChildAt returns null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchedRow = child instanceof Row ? (Row) child : null;
            if (touchedRow != null) {
                // Starting from the row's current offset lets an open row be dragged on from where
                // it is, instead of jumping back to closed.
                touchedRow.startOffset = touchedRow.offset;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchedRow != null
                && Math.abs(ev.getX() - downX) > touchSlop
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // A move counts as a swipe only over a child row, when it is more than touchSlop
            // sideways and more sideways than vertical. With a slop of 8, a move 20 right and 5
            // down qualifies, while 20 right and 25 down stays a scroll. Returning true takes the
            // rest of the gesture away from the children.
            swiping = true;
            return true;
        }
        // Otherwise the list's own interception decides, so vertical scrolling and taps work as
        // usual.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            // When not swiping, scrolling, clicking and expanding stay with ExpandableListView.
            return super.onTouchEvent(ev);
        }
        // Moves drag the row; up and cancel settle it. With a 200-pixel menu, a release at offset
        // 120 opens to 200 and one at 90 closes to 0.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Dragging left makes downX minus x positive, so the offset grows: from startOffset 0,
            // a finger moving from x 300 to 220 asks for offset 80, which moveTo then clamps.
            touchedRow.moveTo(touchedRow.startOffset + (int) (downX - ev.getX()));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // past half of the menu the row opens, else it closes
            touchedRow.moveTo(touchedRow.offset > touchedRow.menu.getWidth() / 2 ? touchedRow.menu.getWidth() : 0);
            // Ends the swipe so the next gesture starts again at the intercept step.
            swiping = false;
        }
        // Every event of a swipe is consumed, so the list neither scrolls nor clicks during it.
        return true;
    }

    /** A child row: its content over its menu, moved to the left by offset pixels. */
    private final class Row extends FrameLayout {
        final View content;
        final RowMenu menu;
        /**
         * Set by MenuAdapter on every getChildView, so a recycled row reports its current item to
         * the listener.
         */
        int groupPosition;
        int childPosition;
        /**
         * How far the row is pulled left, from 0 when closed to the menu width when open.
         */
        int offset;
        /**
         * The offset at the start of the current gesture.
         */
        int startOffset;

        Row(View content, RowMenu menu) {
            super(content.getContext());
            this.content = content;
            this.menu = menu;
            // The content fills the width and sets the height. The menu is added after it, so it
            // is drawn on top, pinned to the end and stretched to the row's height.
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(menu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.END));
            // Listeners are set once, here, for the children the menu has at this point; each one
            // reports its own index.
            for (int i = 0; i < menu.getChildCount(); i++) {
                final int index = i;
                menu.getChildAt(i).setOnClickListener(v -> onMenuItemClicked(index));
            }
        }

        private void onMenuItemClicked(int index) {
            // groupPosition and childPosition are the ones set at the row's last bind.
            if (menuItemClickListener == null
                    || !menuItemClickListener.onMenuItemClick(groupPosition, childPosition, menu, index)) {
                moveTo(0);
            }
        }

        void moveTo(int offset) {
            // Clamps to the range 0 to the menu width: with a 200-pixel menu, 250 becomes 200 and
            // -30 becomes 0. The content slides left by the offset while the menu, parked one
            // width past the end, slides in by the same amount, so at 200 the menu is fully
            // visible.
            this.offset = Math.max(0, Math.min(menu.getWidth(), offset));
            content.setTranslationX(-this.offset);
            menu.setTranslationX(menu.getWidth() - this.offset);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Re-applies the offset after layout, when the menu's width is known. Before the first
            // layout that width is 0, so any offset clamps to closed.
            moveTo(offset);
        }
    }

    /** The list's adapter, its child rows wrapped in Rows with their menus. */
    private final class MenuAdapter extends BaseExpandableListAdapter {
        /**
         * The caller's adapter; MenuAdapter forwards everything to it and replaces only the child
         * views.
         */
        private final ExpandableListAdapter adapter;

        MenuAdapter(ExpandableListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // Only a Row can be recycled; the content view inside it is what the caller's adapter
            // receives as convertView.
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = adapter.getChildView(groupPosition, childPosition, isLastChild,
                    row != null ? row.content : null, parent);
            int type = getChildType(groupPosition, childPosition);
            // A new Row is built when there is none to recycle, when the caller's adapter returned
            // a different content view than the recycled one, or when the child type changed,
            // since each menu is built for one type.
            if (row == null || row.content != content || row.menu.getViewType() != type) {
                // A view can have only one parent, so content still held by another Row is removed
                // from it before it is added again.
                if (content.getParent() instanceof Row) {
                    ((Row) content.getParent()).removeView(content);
                }
                RowMenu menu = new RowMenu(getContext(), type);
                if (menuCreator != null) {
                    // Without a creator the menu gets no items.
                    menuCreator.create(menu);
                }
                row = new Row(content, menu);
            } else if (menuCreator != null) {
                // A reused row keeps its menu, and the creator only updates it.
                menuCreator.update(row.menu);
            }
            row.groupPosition = groupPosition;
            row.childPosition = childPosition;
            // Every bound row starts closed, so a recycled open row does not carry its open menu
            // onto another item.
            row.moveTo(0);
            return row;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // A plain ExpandableListAdapter reports the single child type 0, so every row gets the
            // same kind of menu.
            return adapter instanceof HeterogeneousExpandableList
                    ? ((HeterogeneousExpandableList) adapter).getChildType(groupPosition, childPosition) : 0;
        }

        @Override
        public int getChildTypeCount() {
            return adapter instanceof HeterogeneousExpandableList
                    ? ((HeterogeneousExpandableList) adapter).getChildTypeCount() : 1;
        }

        @Override
        public int getGroupType(int groupPosition) {
            return adapter instanceof HeterogeneousExpandableList
                    ? ((HeterogeneousExpandableList) adapter).getGroupType(groupPosition) : 0;
        }

        @Override
        public int getGroupTypeCount() {
            return adapter instanceof HeterogeneousExpandableList
                    ? ((HeterogeneousExpandableList) adapter).getGroupTypeCount() : 1;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public int getGroupCount() {
            return adapter.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return adapter.getChildrenCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return adapter.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return adapter.getChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return adapter.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return adapter.getChildId(groupPosition, childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return adapter.isChildSelectable(groupPosition, childPosition);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data-change notifications reach
            // the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
