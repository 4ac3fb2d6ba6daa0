/*
 * Adds a bottom tab bar to a main screen's RelativeLayout, with one equally wide TextView per
 * config tab in config order. The constructor also makes every child that sits below another view
 * end above the bar. The parallel lists tabs and types let setBadgeCount find the notifications
 * tab and let markArea bold the area tabs. label derives each tab's text from its type, the
 * showLabels flag and the current badge count. Taps on the profile or notifications tab start
 * their activities.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Config;
import com.valtevel.brasarex.beans.TabMain;
import com.valtevel.brasarex.ui.notifications.NotificationsActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.LocalizedStrings;
import profiletabs.ProfileTabsAction;
import sections.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar of a main screen, one tab per tab of the config: type 1 is the screen's own
 * area, 2 opens the profile, 3 the notifications (with the unread count).
 */
public class TabController {
    /**
     * These values are compared with TabMain.getType. Any other type gets a tab with empty text
     * that does nothing when tapped.
     */
    private static final int TAB_AREA = 1;
    private static final int TAB_PROFILE = 2;
    private static final int TAB_NOTIFICATIONS = 3;

    private final Activity activity;
    private final CompanyArea area;
    private final boolean showLabels;
    private final LinearLayout bar;
    /**
     * Kept at equal length: index i of tabs holds the view for the type at index i of types.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private int badgeCount;

    public TabController(Activity activity, RelativeLayout root, Config config, CompanyArea area, boolean showLabels) {
        this.activity = activity;
        this.area = area;
        this.showLabels = showLabels;
        bar = new LinearLayout(activity);
        // A generated id lets the ABOVE rules below refer to the bar.
        bar.setId(View.generateViewId());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(AppUtils.primaryColor);
        for (TabMain tab : config.getListTabs()) {
            addTab(tab.getType());
        }
        // The content of the screen ends where the bar starts.
        for (int i = 0; i < root.getChildCount(); i++) {
            ViewGroup.LayoutParams params = root.getChildAt(i).getLayoutParams();
            // Only children with a BELOW rule are changed. A child without one keeps its own
            // placement and can be overlapped by the bar.
            if (params instanceof RelativeLayout.LayoutParams
                    && ((RelativeLayout.LayoutParams) params).getRule(RelativeLayout.BELOW) != 0) {
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ABOVE, bar.getId());
            }
        }
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bar, barParams);
    }

    private void addTab(int type) {
        TextView tab = new TextView(activity);
        tab.setGravity(Gravity.CENTER);
        // 12 dp in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(v -> onTabClicked(type));
        bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tabs.add(tab);
        types.add(type);
        // badgeCount is still 0 here, so a notifications tab first shows its label with no count.
        tab.setText(label(type));
    }

    private String label(int type) {
        // With labels off every tab stays empty, so setBadgeCount changes nothing visible.
        if (!showLabels) {
            return "";
        }
        if (type == TAB_AREA && area != null) {
            return area.getName();
        }
        if (type == TAB_PROFILE) {
            return LocalizedStrings.get("MY_PROFILE");
        }
        if (type == TAB_NOTIFICATIONS) {
            String label = LocalizedStrings.get("NOTIFICATIONS");
            // A count of 4 gives the label followed by " (4)"; 0 or a negative count shows the
            // label alone.
            return badgeCount > 0 ? label + " (" + badgeCount + ")" : label;
        }
        return "";
    }

    /**
     * An area tab, or any other type, has no action here.
     */
    private void onTabClicked(int type) {
        if (type == TAB_PROFILE) {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
        } else if (type == TAB_NOTIFICATIONS) {
            activity.startActivity(new Intent(activity, NotificationsActivity.class));
        }
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        // indexOf finds only the first notifications tab. With none in the config, the count is
        // stored but shown nowhere.
        int index = types.indexOf(TAB_NOTIFICATIONS);
        if (index >= 0) {
            tabs.get(index).setText(label(TAB_NOTIFICATIONS));
        }
    }

    public void setEnabled(boolean enabled) {
        for (TextView tab : tabs) {
            tab.setEnabled(enabled);
        }
    }

    /** The area tab shows as selected while one of the screen's sections is shown. */
    public void setSection(Section section) {
        markArea();
    }

    public void select(ProfileTabsAction action) {
        markArea();
    }

    private void markArea() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTypeface(null, types.get(i) == TAB_AREA ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
