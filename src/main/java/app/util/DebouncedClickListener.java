/*
 * Passes a click on only if more than one second has passed since the last click it accepted.
 */
package app.util;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    public final void onClick(final View v) {
        long currentTime = System.currentTimeMillis();
        long oneSecond = 1000;
        // Dropped clicks do not move the timer: clicks at t, t+600 and t+1200 ms give two calls,
        // because 1200 > 1000.
        if (currentTime - lastClickTime > oneSecond) {
            lastClickTime = currentTime;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(final View v);

}
