/*
 * Holds only the view holder of the day counter row; the outer class has a private constructor, so
 * it cannot be instantiated from outside.
 */
package com.valtevel.brasarex.ui.wall.counter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;

/**
 * The day counter row of a wall (days left to a date, or since it).
 */
public class DayCounterAdapter {
    private DayCounterAdapter() {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView days;
        public final TextView text;

        /**
         * Each holder looks up the days and text views once; either field stays null if the
         * inflated layout lacks counter_days or counter_text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            days = itemView.findViewById(R.id.counter_days);
            text = itemView.findViewById(R.id.counter_text);
        }
    }
}
