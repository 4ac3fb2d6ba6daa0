/*
 * Builds a calendar cell as two centred texts stacked vertically: the day's number above a line of
 * dots. It can be rebound for days of the shown month or of another month. Both public binders go
 * through one private bind that sets the colours, the weight and the dots.
 */
package cellviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import calendarcells.CellEventList;

/**
 * A day's cell with events: the day's number, in the events' colour when it has any, over a dot
 * per event.
 */
public class CellEventView extends LinearLayout {
    private final TextView number;
    private final TextView dots;

    public CellEventView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        number = new TextView(context);
        number.setGravity(Gravity.CENTER);
        dots = new TextView(context);
        dots.setGravity(Gravity.CENTER);
        addView(number);
        addView(dots);
    }

    private void bind(int day, CellEventList events, int eventColor, boolean highlighted, int textColor) {
        number.setText(String.valueOf(day));
        boolean hasEvents = !events.getEvents().isEmpty();
        // Any event overrides the base colour, so a weekend day with events shows in the event
        // colour instead of grey.
        number.setTextColor(hasEvents ? eventColor : textColor);
        number.setTypeface(null, highlighted || hasEvents ? Typeface.BOLD : Typeface.NORMAL);
        // One bullet per event: three events give "•••", and no events give empty text.
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < events.getEvents().size(); i++) {
            marks.append('•');
        }
        dots.setText(marks);
        dots.setTextColor(eventColor);
    }

    public void bindMonthDay(int day, CellEventList events, boolean isWeekend, boolean highlighted, int eventColor) {
        bind(day, events, eventColor, highlighted, isWeekend ? Color.GRAY : Color.BLACK);
    }

    /**
     * Days outside the current month always take light grey as their base colour.
     */
    public void bindOtherMonthDay(int day, CellEventList events, int eventColor, boolean highlighted) {
        bind(day, events, eventColor, highlighted, Color.LTGRAY);
    }
}
