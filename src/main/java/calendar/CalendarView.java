/*
 * Screen contract for the calendar: receives its day adapter, the day lists, the count, messages
 * and service errors.
 */
package calendar;

import base.BaseView;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface CalendarView extends BaseView {

    void setDayAdapter(CalendarDayAdapter calendarDayAdapter);

    void errorService(HappyException exception);

    void showDays(ArrayList daysList, ArrayList daysSelected);

    void showMessage(String title);

    void showCount(int size);
}
