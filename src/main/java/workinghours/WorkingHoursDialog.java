/*
 * Shows the clock-in/out dialog and registers a check-in or check-out from it. show stores mode,
 * width and date, then either builds the dialog at once or asks WorkingHoursStatusLoader for a
 * status, passing this object as the listener so that the result comes back through
 * onWorkingHoursStatus. showStatus builds the cards and the AlertDialog and keeps dialog and
 * content. The positive button's click handler is replaced after the dialog is shown so that
 * register can run without the dialog closing. register's result handler later reads those same
 * fields, replaces status, refreshes the local reminder and notifies the detail listener.
 */
package workinghours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.schedule.LocalAlarmScheduler;
import app.schedule.WorkingHoursStatusListener;
import app.schedule.WorkingHoursStatusLoader;

import callbacks.WorkingHoursDetailListener;

import com.valtevel.brasarex.beans.Timeslot;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import workhours.WorkingHoursStatusApi;
import workinghours.ui.MoodView;
import workinghours.ui.WorkingHoursView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Clock-in/out dialog: a row of WorkingHoursView cards from the given mode on (0 the current
 * registry, shown only while an interval is open; 1 the day's and 2 the week's total against the
 * expected time) and the check-in button, or the check-out one while an interval is open. The new
 * status goes to the listener and the dialog shows it in a MoodView, which asks for the mood when
 * the configuration says so. A check-in sets a local reminder to check out at the end of the
 * day's last timeslot; a check-out cancels it. Without a status it loads one first.
 */
public class WorkingHoursDialog implements WorkingHoursStatusListener {

    /** The check-out reminder's notification id and request code. */
    static final int REMINDER_ID = 15;

    private final Activity activity;
    private final ResponseLogin login;
    private final WorkingHoursDetailListener listener;
    /**
     * Null until loaded; replaced by the loader's result and again by every successful
     * registration.
     */
    private ResponseWorkingHoursStatus status;
    /**
     * mode, width and date are kept so that the no-argument show() can replay the last call.
     */
    private int mode;
    private int width;
    private Date date;
    /**
     * Set by showStatus and read by register's result handler, which may run after the dialog was
     * closed.
     */
    private AlertDialog dialog;
    private FrameLayout content;

    /**
     * Leaves mode 0, width 0 and date null: all cards, screen-derived width, the current time.
     */
    public WorkingHoursDialog(Activity activity, ResponseLogin login, ResponseWorkingHoursStatus status,
                              WorkingHoursDetailListener listener) {
        this.activity = activity;
        this.login = login;
        this.status = status;
        this.listener = listener;
    }

    public WorkingHoursDialog(Activity activity, ResponseLogin login, ResponseWorkingHoursStatus status,
                              WorkingHoursDetailListener listener, int mode, int width, Date date) {
        this(activity, login, status, listener);
        this.mode = mode;
        this.width = width;
        this.date = date;
    }

    public void show() {
        // Replays the stored arguments: those from the seven-argument constructor, or those of the
        // last show call.
        show(mode, width, date);
    }

    /** width: each card's width in pixels (0 to share most of the screen); date: the time shown as now (null for now). */
    public void show(int mode, int width, Date date) {
        this.mode = mode;
        this.width = width;
        this.date = date;
        if (status == null) {
            // When the request returns, this object receives the status in onWorkingHoursStatus,
            // which stores it and shows the dialog.
            new WorkingHoursStatusLoader(activity).requestWorkingHours(this);
        } else {
            showStatus();
        }
    }

    public boolean isDisplayed() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onWorkingHoursStatus(ResponseWorkingHoursStatus response) {
        status = response;
        showStatus();
    }

    private void showStatus() {
        // A status can arrive after the screen started closing; no dialog is built for a finishing
        // activity.
        if (activity.isFinishing()) {
            return;
        }
        // Example: mode 0 with no open interval gives first = 1, so only cards 1 and 2 are added;
        // mode 2 always gives the single card 2.
        int first = mode == 0 && !status.isCheckedIn() ? 1 : mode;
        // Multiplies before dividing to keep integer precision. Example with a 1080 px screen:
        // 1080*3/4 = 810, then 270 each for three cards (first 0), 405 for two, 810 for one.
        int cardWidth = width > 0 ? width : DeviceInfo.getScreenWidth(activity) * 3 / 4 / (3 - first);
        LinearLayout cards = new LinearLayout(activity);
        for (int cardMode = first; cardMode <= 2; cardMode++) {
            // When date is null, each card gets its own new Date() from that iteration.
            cards.addView(new WorkingHoursView(activity, status, false, cardMode, cardWidth, date != null ? date : new Date()));
        }
        // Wrapped in a FrameLayout so that register can swap the cards for a MoodView without
        // rebuilding the dialog.
        content = new FrameLayout(activity);
        content.addView(cards);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(LocalizedStrings.get("WORKING_HOURS"))
                .setView(content)
                .setNegativeButton(LocalizedStrings.get("CLOSE"), null);
        if (!status.isHideInOutStatusButton()) {
            // The listener is null here because a builder listener would dismiss the dialog. The
            // real handler is attached after show(), since getButton only returns the button once
            // the dialog exists.
            builder.setPositiveButton(LocalizedStrings.get(status.isCheckedIn() ? "CHECK_OUT" : "CHECK_IN"), null);
        }
        dialog = builder.show();
        // registering keeps the dialog open: it shows the new status
        Button register = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The button is null when isHideInOutStatusButton left out the positive button.
        if (register != null) {
            register.setOnClickListener(v -> register(register));
        }
    }

    private void register(Button button) {
        // Disabled while the request runs so that a second tap can't register twice. Only a
        // failure enables it again; a success hides it.
        button.setEnabled(false);
        // No bundle is needed back, so null is passed and the handler's args is null.
        WorkingHoursStatusApi.send(ApiUrls.registerWorkingHoursUrl(login.getSessionId(),
                DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity)), null, new WorkingHoursStatusApi.Listener() {
            @Override
            public void onSuccess(ResponseWorkingHoursStatus newStatus, Bundle args) {
                status = newStatus;
                // Must follow the assignment above, because updateReminder decides from the new
                // status.
                updateReminder();
                // If the dialog was closed meanwhile, only the reminder and the listener are
                // updated.
                if (isDisplayed()) {
                    button.setVisibility(View.GONE);
                    content.removeAllViews();
                    content.addView(new MoodView(activity, dialog, newStatus, false));
                }
                if (listener != null) {
                    listener.onStatusChanged(newStatus);
                }
            }

            @Override
            public void failureCall(HappyException e) {
                button.setEnabled(true);
                // Errors are shown only through a BaseActivity that is still running; otherwise
                // the button simply becomes usable again.
                if (activity instanceof BaseActivity && !activity.isFinishing()) {
                    ((BaseActivity) activity).handleError(e);
                }
            }
        });
    }

    /**
     * Checked out: cancels a pending reminder, if any. Checked in: schedules one for the end of
     * the last timeslot returned for today's step, when that end is still ahead.
     */
    private void updateReminder() {
        LocalAlarmScheduler scheduler = new LocalAlarmScheduler(activity);
        if (!status.isCheckedIn()) {
            if (!scheduler.isNotificationUnscheduled(REMINDER_ID, REMINDER_ID)) {
                // The same REMINDER_ID pair is used here as when scheduling, so this cancels
                // exactly that reminder.
                scheduler.cancelNotification(REMINDER_ID, REMINDER_ID);
            }
            return;
        }
        ArrayList<Timeslot> timeslots = status.getWorkingHoursConfig()
                .getTimeslotsByDay(AppUtils.getPreviousStep(DateUtils.dayOfWeek(new Date())));
        // No timeslots for the day means no reminder is scheduled.
        if (!timeslots.isEmpty()) {
            // The end is taken from the list's last entry. Example: now 17:00 and an end of 18:00
            // give a delay of 3,600,000 ms. A full day is 86,400,000 ms, which still fits the int
            // cast below.
            long delay = DateUtils.millisBetween(new Date(), timeslots.get(timeslots.size() - 1).hourOutToCurrentDate());
            // A delay of zero or less means the end has already passed, so nothing is scheduled.
            if (delay > 0) {
                Bundle extras = new Bundle();
                // a tap opens this dialog again (notification type 15)
                extras.putString("type", "15");
                scheduler.scheduleNotification(LocalizedStrings.get("WORKING_HOURS"),
                        LocalizedStrings.get("WORKING_HOURS_CHECK_OUT_REMINDER"), (int) delay, extras, REMINDER_ID, REMINDER_ID);
            }
        }
    }
}
