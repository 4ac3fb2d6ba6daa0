package workinghours;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import callbacks.WorkingHoursDetailListener;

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

import java.util.Date;

/**
 * Clock-in/out dialog: shows the current registry (mode 0), the day's (mode 1) or the week's
 * (mode 2) total against the expected time, and registers a check-in, or a check-out while an
 * interval is open. The new status goes to the listener. Without a status it loads one first.
 */
public class WorkingHoursDialog implements WorkingHoursStatusApi.Listener {

    private final Activity activity;
    private final ResponseLogin login;
    private final WorkingHoursDetailListener listener;
    private ResponseWorkingHoursStatus status;
    private int mode;
    private int width;
    private Date date;
    private AlertDialog dialog;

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
        show(mode, width, date);
    }

    /** width: the content's minimum width in pixels (0 for the default); date: the time shown as now (null for now). */
    public void show(int mode, int width, Date date) {
        this.mode = mode;
        this.width = width;
        this.date = date;
        if (status == null) {
            WorkingHoursStatusApi.send(ApiUrls.workingHoursStatusUrl(null, login.getSessionId(),
                    DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity)), null, this);
        } else {
            showStatus();
        }
    }

    public boolean isDisplayed() {
        return dialog != null && dialog.isShowing();
    }

    private String summary() {
        Date now = date != null ? date : new Date();
        if (mode == 2) {
            return LocalizedStrings.get("THIS_WEEK") + ": " + AppUtils.formatDuration(status.getWeekTotal())
                    + (status.getWeekDuration() > 0 ? " / " + AppUtils.formatDuration(status.getWeekDuration()) : "");
        } else if (mode == 1) {
            return LocalizedStrings.get("TODAY") + ": " + AppUtils.formatDuration(status.getDayTotal())
                    + (status.getDayDuration() > 0 ? " / " + AppUtils.formatDuration(status.getDayDuration()) : "");
        } else if (status.isCheckedIn()) {
            Date in = DateUtils.parseDate(status.getInterval().getDateIn());
            long elapsed = in != null ? (now.getTime() - in.getTime()) / 1000 : 0;
            return LocalizedStrings.get("CURRENT_REGISTRY") + ": " + DateUtils.format(in, "HH:mm") + " - "
                    + DateUtils.format(now, "HH:mm") + " (" + AppUtils.formatDuration(elapsed) + ")";
        }
        String lastOut = status.getLastDateOut();
        return TextUtils.isEmpty(lastOut) ? LocalizedStrings.get("NO_REGISTRY")
                : LocalizedStrings.get("LAST_CHECK_OUT") + ": " + DateUtils.formatDate(lastOut, "dd/MM/yyyy HH:mm");
    }

    private void showStatus() {
        if (activity.isFinishing()) {
            return;
        }
        TextView content = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, 0);
        content.setMinWidth(width);
        content.setText(summary());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(LocalizedStrings.get("WORKING_HOURS"))
                .setView(content)
                .setNegativeButton(LocalizedStrings.get("CLOSE"), null);
        if (!status.isHideInOutStatusButton()) {
            builder.setPositiveButton(LocalizedStrings.get(status.isCheckedIn() ? "CHECK_OUT" : "CHECK_IN"),
                    (DialogInterface d, int which) -> register());
        }
        dialog = builder.show();
    }

    private void register() {
        WorkingHoursStatusApi.send(ApiUrls.registerWorkingHoursUrl(login.getSessionId(),
                DeviceInfo.getDeviceId(activity), DeviceInfo.getAppVersion(activity)), null, new WorkingHoursStatusApi.Listener() {
            @Override
            public void onSuccess(ResponseWorkingHoursStatus newStatus, Bundle args) {
                status = newStatus;
                if (listener != null) {
                    listener.onStatusChanged(newStatus);
                }
            }

            @Override
            public void failureCall(HappyException e) {
                WorkingHoursDialog.this.failureCall(e);
            }
        });
    }

    @Override
    public void onSuccess(ResponseWorkingHoursStatus response, Bundle args) {
        status = response;
        showStatus();
    }

    @Override
    public void failureCall(HappyException e) {
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            ((BaseActivity) activity).handleError(e);
        }
    }
}
