package app.menu.helper;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;

import app.logout.LogoutListener;
import app.navigation.NavigationHost;
import app.profile.AreaRequest;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import callbacks.WorkingHoursDetailListener;

/**
 * The side menu's header (user, notifications badge, working-hours status) and its area rows.
 */
public class SideMenuHelper {

    private final Activity activity;
    private final NavigationHost host;
    private ResponseLogin login;
    private TextView badgeView;
    private TextView workingHoursView;
    private boolean drawerOpen;

    public SideMenuHelper(Activity activity, ResponseLogin login, NavigationHost host) {
        this.activity = activity;
        this.login = login;
        this.host = host;
    }

    public View getHeaderView() {
        return activity.findViewById(R.id.header_layout);
    }

    /** A menu row for the area; a tap opens its wall. */
    public View createAreaRow(CompanyArea area) {
        TextView row = new TextView(activity);
        row.setText(area.getName());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(DeviceInfo.dpToPx(44));
        row.setOnClickListener(v -> host.openScreen(new AreaRequest(area, login)));
        return row;
    }

    public void setBadge(boolean show, int count) {
        LinearLayout header = (LinearLayout) getHeaderView();
        if (header == null) {
            return;
        }
        if (badgeView == null) {
            badgeView = new TextView(activity);
            header.addView(badgeView);
        }
        badgeView.setText(LocalizedStrings.get("NOTIFICATIONS") + " " + count);
        badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onDrawerOpened() {
        drawerOpen = true;
    }

    public void onDrawerClosed() {
        drawerOpen = false;
    }

    /** Forgets what the header showed for the previous user. */
    public void reset() {
        setBadge(false, 0);
        if (workingHoursView != null) {
            workingHoursView.setVisibility(View.GONE);
        }
    }

    public void refreshHeader() {
        ResponseLogin current = ResponseLogin.loadInstance(activity);
        if (current != null) {
            updateLogin(current);
        } else {
            reset();
        }
    }

    public void updateLogin(ResponseLogin login) {
        this.login = login;
    }

    public void showWorkingHoursStatus(ResponseWorkingHoursStatus status, WorkingHoursDetailListener listener) {
        updateWorkingHours(status);
        listener.setStatus(status);
    }

    /** Shows in the header whether the user is checked in; the activity must be a LogoutListener. */
    public void updateWorkingHours(ResponseWorkingHoursStatus status) {
        LinearLayout header = (LinearLayout) getHeaderView();
        if (header == null) {
            return;
        }
        if (workingHoursView == null) {
            workingHoursView = new TextView(activity);
            // a tap opens the check-in/out dialog
            workingHoursView.setOnClickListener(v -> ((LogoutListener) activity).showWorkingHoursDialog());
            header.addView(workingHoursView);
        }
        workingHoursView.setText(LocalizedStrings.get(status.isCheckedIn() ? "WORKING_HOURS_IN" : "WORKING_HOURS_OUT"));
        workingHoursView.setVisibility(View.VISIBLE);
    }
}
