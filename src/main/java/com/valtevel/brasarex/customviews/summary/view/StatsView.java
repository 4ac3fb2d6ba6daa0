/*
 * Builds a vertical list of text lines from stat items: the constructor sets vertical orientation
 * and 12dp padding, then fills the view through setStats, which calls addStat once per item.
 */
package com.valtevel.brasarex.customviews.summary.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.customviews.stats.model.StatItem;

import java.util.ArrayList;

import app.util.DeviceInfo;

/**
 * The summary row of a category: one line per figure, value then label.
 */
public class StatsView extends LinearLayout {
    public StatsView(Context context, Category category, ArrayList<StatItem> stats) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DeviceInfo.dpToPx(12);
        setPadding(padding, padding, padding, padding);
        setStats(category, stats);
    }

    /**
     * The category is not read; each call removes the old lines first, so it replaces the list
     * rather than adding to it.
     */
    public void setStats(Category category, ArrayList<StatItem> stats) {
        removeAllViews();
        for (StatItem stat : stats) {
            addStat(stat);
        }
    }

    public void addStat(StatItem stat) {
        TextView line = new TextView(getContext());
        // Type 0 joins value and label, so value 5 and label days give "5 days"; any other type
        // shows the label alone.
        line.setText(stat.getType() == 0 ? stat.getValue() + " " + stat.getLabel() : stat.getLabel());
        addView(line);
    }
}
