/*
 * Keeps the pull-to-refresh container from taking gestures that move sideways. On DOWN (action 0)
 * it records x and resets isDragging. On MOVE (action 2), once the horizontal distance passes the
 * system touch slop, it marks the gesture as horizontal and stops intercepting until the next
 * DOWN.
 */
package com.valtevel.brasarex.customviews.swipe_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private boolean isDragging;
    private int touchSlop;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            // Example: slop 16px, down at x=100, move to x=120. Since 20 > 16, this MOVE and every
            // later one return false without asking the superclass.
            if (action == 2 && (this.isDragging || Math.abs(motionEvent.getX() - this.downX) > ((float) this.touchSlop))) {
                this.isDragging = true;
                return false;
            }
        } else {
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            this.downX = obtain.getX();
            obtain.recycle();
            this.isDragging = false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
