/*
 * Tests the working-hours tabs for user "12" against StandIn's seeded intervals: all intervals
 * with a register row, daily totals, weekly totals, and a week's detail screen. openTabs and rows
 * are shared with WorkingHoursDialogTest; rows lays a list out so Robolectric creates its row
 * views and reads their texts. The tests also cover removing the newest interval and the status
 * the tab screen returns when closed.
 */
package workinghours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.HoursSession.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;
import com.valtevel.brasarex.ui.working_hours.wh_detail.WorkingHoursDetailTabsActivity;
import com.valtevel.brasarex.ui.working_hours.wh_detail.wh_detail_fragment.WorkingHoursDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.HoursSession;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The working-hours tabs (of the schedule main screen, or in their own screen): Pau's intervals by day, each day's and week's time, a week's detail. */
@RunWith(RobolectricTestRunner.class)
public class WorkingHoursFragmentTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        HoursSession.logIn(standIn, "12");
    }

    @After
    public void tearDown() throws InterruptedException {
        HoursSession.closeAll();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /** The working-hours tab of the schedule screen opened after a login, once its three tabs are there. */
    public static List<Fragment> openTabs() throws InterruptedException {
        // The "login" extra opens the schedule screen as it is right after a login.
        MainSchedulerActivity main = HoursSession.open(MainSchedulerActivity.class, new Intent().putExtra("login", true));
        WorkingHoursFragment hours = (WorkingHoursFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Waits for all three tabs before reading the pager adapter's fragments, ordered all
        // intervals, days, weeks.
        waitUntil(() -> ((TabLayout) hours.getView().findViewById(R.id.tab_layout)).getTabCount() == 3);
        ViewPager pager = hours.getView().findViewById(R.id.view_pager);
        return ((WorkingHoursPagerAdapter) pager.getAdapter()).getFragments();
    }

    static List<String> rows(Fragment tab) {
        return rows((RecyclerView) tab.getView().findViewById(R.id.recycler_view));
    }

    static List<String> rows(RecyclerView list) {
        // Without an explicit measure and layout Robolectric creates no row views; the 1080 by
        // 4000 px box decides how many rows are bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is read as a TextView; any other row type would throw ClassCastException.
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theTabsShowTheIntervalsAndTheTimeOfEachDayAndWeek() throws InterruptedException {
        List<Fragment> tabs = openTabs();
        // Each tab loads on its own, so the test waits until all three have rows.
        waitUntil(() -> rows(tabs.get(0)).size() > 5 && rows(tabs.get(1)).size() > 1 && rows(tabs.get(2)).size() > 0);

        List<String> all = rows(tabs.get(0));
        assertEquals(LocalizedStrings.get("CHECK_IN"), all.get(0));
        // Rows 1 to 5 follow the register row: a day header, then that day's intervals with their
        // durations.
        assertEquals(List.of("Tuesday, 01/12/2026", "07:58 - 14:00   6h 2m", "Monday, 30/11/2026",
                "15:00 - 18:05   3h 5m", "08:02 - 14:01   5h 59m"), all.subList(1, 6));
        List<String> days = rows(tabs.get(1));
        assertTrue(days.get(0), days.get(0).startsWith("Tuesday, 01/12/2026\n6h 2m"));
        // Monday's 3h 5m plus 5h 59m gives the 9h 4m day total.
        assertTrue(days.get(1), days.get(1).startsWith("Monday, 30/11/2026\n9h 4m"));
        // The week total is 6h 2m plus 9h 4m, 15h 6m, against 42h.
        assertEquals(LocalizedStrings.get("WEEK") + " 49, 30/11/2026\n15h 6m / 42h", rows(tabs.get(2)).get(0));
    }

    @Test
    public void theNewestIntervalMayBeRemovedWhenEditionIsAllowed() throws InterruptedException {
        List<Fragment> tabs = openTabs();
        waitUntil(() -> rows(tabs.get(0)).size() > 5);
        RecyclerView list = tabs.get(0).getView().findViewById(R.id.recycler_view);
        // the newest interval may be removed; the older ones may not
        assertFalse(list.getChildAt(4).performLongClick());
        assertTrue(list.getChildAt(2).performLongClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> !rows(tabs.get(0)).contains("07:58 - 14:00   6h 2m"));
        for (JsonElement interval : standIn.data().section("working_hours").getAsJsonObject("12").getAsJsonArray("intervals")) {
            // The removed interval, id "iv-3", must be gone from StandIn's data.
            assertFalse("iv-3".equals(interval.getAsJsonObject().get("id").getAsString()));
        }
    }

    @Test
    public void aWeekOpensItsIntervals() throws InterruptedException {
        List<Fragment> tabs = openTabs();
        waitUntil(() -> rows(tabs.get(2)).size() > 0);
        ((RecyclerView) tabs.get(2).getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Tapping a week starts the detail screen for a result; it is opened here with that same
        // intent.
        Intent next = shadowOf(tabs.get(2).requireActivity()).getNextStartedActivityForResult().intent;
        WorkingHoursDetailActivity week = HoursSession.open(WorkingHoursDetailActivity.class, next);

        RecyclerView list = week.findViewById(R.id.recycler_view);
        waitUntil(() -> rows(list).size() > 4);
        assertEquals(List.of("Tuesday, 01/12/2026", "07:58 - 14:00   6h 2m", "Monday, 30/11/2026",
                "15:00 - 18:05   3h 5m", "08:02 - 14:01   5h 59m"), rows(list).subList(0, 5));
        // The title names the week number and its first day.
        assertEquals(LocalizedStrings.get("WEEK") + " 49, 30/11/2026", week.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theWorkingHoursScreenHandsTheNewStatusBack() throws InterruptedException {
        // as the what's-up screen opens it, after a login
        WorkingHoursDetailTabsActivity screen = HoursSession.open(WorkingHoursDetailTabsActivity.class, new Intent());
        // the tabs come with the stand-in's answer, which may reach the screen after it has started
        waitUntil(() -> screen.findViewById(R.id.recycler_view) != null && rows((RecyclerView) screen.findViewById(R.id.recycler_view)).size() > 5);
        RecyclerView all = screen.findViewById(R.id.recycler_view);
        all.getChildAt(0).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Five intervals in StandIn's data show that the check-in added one.
        waitUntil(() -> standIn.data().section("working_hours").getAsJsonObject("12").getAsJsonArray("intervals").size() == 5);
        // the screen has the new status once the answer has reached it: the register row reads check-out
        waitUntil(() -> rows(all).size() > 5 && rows(all).get(0).equals(LocalizedStrings.get("CHECK_OUT")));

        // Back press sets the result that carries the status as a Serializable extra.
        screen.onBackPressed();
        ResponseWorkingHoursStatus status = (ResponseWorkingHoursStatus) shadowOf(screen).getResultIntent().getSerializableExtra("working_hours_status");
        assertTrue(status.isCheckedIn());
    }
}
