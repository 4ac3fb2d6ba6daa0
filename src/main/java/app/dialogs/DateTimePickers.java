/*
 * Shows themed date and time picker dialogs over an activity, and does nothing when the activity
 * is null or not active. showDatePicker passes zero limits to showDatePickerWithLimits, which
 * replaces a day below 1 through resolveDay, applies any positive bounds and shows the dialog.
 * Button colors are set only after show(), since an AlertDialog's buttons do not exist until it
 * has been shown.
 */
package app.dialogs;

import app.ui.base.BaseActivity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;

public abstract class DateTimePickers {
    /**
     * A day of 1 or more is returned as is. For 0 or less it sets year and month on a calendar
     * that starts at the current moment and returns the day of month that calendar then reports,
     * so the picker never opens on day 0.
     */
    private static int resolveDay(int year, int month, int day) {
        if (day < 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            return calendar.get(Calendar.DAY_OF_MONTH);
        }
        return day;
    }

    public static void showDatePicker(BaseActivity baseActivity, DatePickerDialog.OnDateSetListener listener,
                               int year, int month, int day) {
        showDatePickerWithLimits(baseActivity, listener, year, month, day, 0L, 0L);
    }

    public static void showDatePickerWithLimits(BaseActivity baseActivity, DatePickerDialog.OnDateSetListener listener,
                                          int year, int month, int day, long maxDate, long minDate) {
        if (baseActivity != null && baseActivity.isActive()) {
            day = resolveDay(year, month, day);
            // 2132017453 is the picker theme, 2131099725 the button text color resource.
            DatePickerDialog dialog = new DatePickerDialog(baseActivity, 2132017453, listener, year, month, day);
            // A limit of 0 or less means no bound, which is how showDatePicker gets an unbounded
            // picker.
            if (maxDate > 0) {
                dialog.getDatePicker().setMaxDate(maxDate);
            }
            if (minDate > 0) {
                dialog.getDatePicker().setMinDate(minDate);
            }
            dialog.show();
            dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(baseActivity.getResources().getColor(2131099725));
            dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(baseActivity.getResources().getColor(2131099725));
        }
    }

    public static void showTimePicker(BaseActivity baseActivity, TimePickerDialog.OnTimeSetListener listener,
                               int hour, int minute) {
        if (baseActivity != null && baseActivity.isActive()) {
            // The final true selects 24-hour mode, so hour runs from 0 to 23.
            TimePickerDialog dialog = new TimePickerDialog(baseActivity, 2132017453, listener, hour, minute, true);
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(baseActivity.getResources().getColor(2131099725));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(baseActivity.getResources().getColor(2131099725));
        }
    }
}
