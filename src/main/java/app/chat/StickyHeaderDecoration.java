/*
 * Draws a pinned date header over the top of a RecyclerView. On each onDrawOver it takes the first
 * visible child, asks the HeaderCallbacks for the header position above it, then inflates and
 * binds a new header view and lays it out at the top. It then draws that view either in place or
 * pushed upward by the next header row touching its bottom edge. The measured height is stored in
 * headerHeight and shared with the touch listener, which claims touches inside that band.
 */
package app.chat;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplied by the adapter: whether a position is a header, which header covers a position, the
     * layout to inflate, and how to fill it.
     */
    public interface HeaderCallbacks {
        boolean isHeader2(int pos);
        int getHeaderPosition(int pos);
        int getHeaderLayout(int pos);
        void bindHeader(View headerView, int pos);
    }

    /**
     * Stays 0 until the first measured draw, so before then only touches at y 0 or above it are
     * claimed.
     */
    private int headerHeight;
    private HeaderCallbacks callbacks;

    public StickyHeaderDecoration(RecyclerView parent, HeaderCallbacks callbacks) {

        this.callbacks = callbacks;

        // Touches on the area covered by the sticky header are intercepted
        parent.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Claiming touches in the header band keeps them from reaching the row drawn
                // underneath; onTouchEvent then does nothing with them.
                return e.getY() <= headerHeight;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        });
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        c.translate(0, 0);
        header.draw(c);
        c.restore();
    }

    /**
     * Uses the parent's exact width and unspecified height, minus padding, then lays the header
     * out at 0,0. Its height is kept for the touch check and for finding the next row.
     */
    private void measureHeader(ViewGroup parent, View header) {

        int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(height, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

        header.measure(childWidth, childHeight);
        headerHeight = header.getMeasuredHeight();

        header.layout(0, 0, header.getMeasuredWidth(), headerHeight);
    }

    /**
     * Returns the child that spans the y coordinate, with top inclusive and bottom exclusive, or
     * null if none does.
     */
    private View findHeaderAt(RecyclerView parent, int top) {
        for (int index = 0; index < parent.getChildCount(); index++) {
            View child = parent.getChildAt(index);
            if (child.getBottom() > top && child.getTop() <= top) {
                return child;
            }
        }
        return null;
    }

    private View createHeaderView(int adapterPos, RecyclerView parent) {

        int headerPos = callbacks.getHeaderPosition(adapterPos);
        int layout = callbacks.getHeaderLayout(headerPos);

        View header = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        callbacks.bindHeader(header, headerPos);

        return header;
    }

    private void drawPushedHeader(Canvas canvas, View stickyHeader, View nextHeader) {
        canvas.save();
        // Shifts the header up so its bottom meets the next header's top. Example: next top 30 and
        // header height 40 draw it at -10, leaving 30 px visible.
        canvas.translate(0, nextHeader.getTop() - stickyHeader.getHeight());
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        View topChildView = parent.getChildAt(0);
        if (topChildView == null) return;

        int topAdapterPos = parent.getChildAdapterPosition(topChildView);
        if (topAdapterPos == RecyclerView.NO_POSITION) return;

        // A new header view is inflated and bound on every frame.
        View currentHeader = createHeaderView(topAdapterPos, parent);
        measureHeader(parent, currentHeader);

        View nextHeader = findHeaderAt(parent, currentHeader.getBottom());

        // If no child spans the header's bottom edge, nothing is drawn this frame.
        if (nextHeader == null) return;

        int nextAdapterPos = parent.getChildAdapterPosition(nextHeader);
        // Only a header row pushes the pinned one; any other row lets it draw in place.
        if (callbacks.isHeader2(nextAdapterPos)) {
            drawPushedHeader(canvas, currentHeader, nextHeader);
            return;
        } else {
            drawHeader(canvas, currentHeader);
        }

    }
}
