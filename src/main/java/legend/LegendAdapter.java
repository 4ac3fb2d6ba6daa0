/*
 * The constructor empties the container, adds one TextView per item, keeps them in entries and
 * makes them tappable. setSelectable later adds or removes the tap action on all of them at once.
 */
package legend;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.brasarex.beans.BaseData;

import java.util.ArrayList;

/**
 * A calendar's legend in its container: each entry's name in its colour (BaseData: the colour as
 * key, the name as value). A selectable legend lets an entry be tapped to show or hide its days.
 */
public class LegendAdapter {
    private final ArrayList<TextView> entries = new ArrayList<>();

    public LegendAdapter(Context context, LinearLayout container, ArrayList items) {
        container.removeAllViews();
        for (Object item : items) {
            // Every item must be a BaseData whose key Color.parseColor accepts, such as "#FF0000";
            // otherwise the cast or the parse throws.
            BaseData legend = (BaseData) item;
            TextView entry = new TextView(context);
            entry.setText("● " + legend.getValue());
            entry.setTextColor(Color.parseColor(legend.getKey()));
            entry.setPadding(0, 0, 24, 0);
            container.addView(entry);
            entries.add(entry);
        }
        setSelectable(true);
    }

    public void setSelectable(boolean selectable) {
        for (TextView entry : entries) {
            // A tap only flips the entry's alpha between 1 and 0.4. Turning selection off leaves
            // each entry at whatever alpha it has.
            entry.setOnClickListener(selectable ? v -> v.setAlpha(v.getAlpha() < 1f ? 1f : 0.4f) : null);
        }
    }
}
