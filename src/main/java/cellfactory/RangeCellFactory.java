/*
 * Shapes a calendar day's text so that days inside the chosen range stand out. The parent
 * factory's text method builds the view, and this class only picks the colour and the flag passed
 * to it.
 */
package cellfactory;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The text of a day's cell in a calendar of a range of dates: the days in it stand out.
 */
public class RangeCellFactory extends MapCellFactory {

    public RangeCellFactory(Context context) {
        super(context);
    }

    public TextView createMonthCell(int day, boolean hasEvent, int eventColor, boolean isWeekend, boolean highlighted,
                                    int textColor, boolean inRange) {
        // Example: a weekend day outside the range that is not highlighted gets Color.GRAY and
        // false. The same day inside the range gets textColor and true, whatever its highlight.
        return text(day, inRange ? textColor : isWeekend ? Color.GRAY : Color.LTGRAY, inRange || highlighted);
    }
}
