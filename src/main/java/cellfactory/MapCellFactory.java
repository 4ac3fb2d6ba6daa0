/*
 * Makes the centred number text for calendar day cells, picking colour and weight from whether the
 * day has posts, falls on a weekend or is highlighted.
 */
package cellfactory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The text of a day's cell in a calendar of posts: the number, in the posts' colour when the day
 * has any.
 */
public class MapCellFactory {
    private final Context context;

    public MapCellFactory(Context context) {
        this.context = context;
    }

    /**
     * The shared builder: a centred day number in the given colour, bold or normal.
     */
    TextView text(int day, int color, boolean bold) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(String.valueOf(day));
        text.setTextColor(color);
        text.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        return text;
    }

    public TextView createMonthCell(int day, boolean hasEvent, int eventColor, boolean isWeekend, boolean highlighted) {
        // An event's colour wins over weekend grey, which wins over black, and the text is bold
        // when the day has an event or is highlighted; for example, a highlighted weekend day
        // without posts is grey and bold.
        return text(day, hasEvent ? eventColor : isWeekend ? Color.GRAY : Color.BLACK, hasEvent || highlighted);
    }

    public TextView createOtherMonthCell(int day, boolean hasEvent, int eventColor, int textColor) {
        // Days from neighbouring months are always light grey and of normal weight.
        return text(day, Color.LTGRAY, false);
    }
}
