/*
 * A list of eleven years centred on the current one, for jumping the calendar to a year.
 */
package calendarcells;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The years a calendar can jump to (five back, five ahead), shown over its days.
 */
public class YearPickerPopup extends ListView {

    public YearPickerPopup(Context context) {
        super(context);
        // Opaque white, so the days beneath do not show through.
        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * Must be called to fill the list; the constructor leaves it empty.
     */
    public void setupYears() {
        // For a current year Y, the entries run from Y-5 to Y+5, with Y read at the time of this
        // call.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<String> years = new ArrayList<>();
        for (int y = year - 5; y <= year + 5; y++) {
            years.add(String.valueOf(y));
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, years));
    }
}
