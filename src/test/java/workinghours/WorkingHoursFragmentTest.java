package workinghours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;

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

/** H1: the schedule main screen's working-hours tabs: Pau's intervals by day, and each day's and week's time. */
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
        MainSchedulerActivity main = HoursSession.open(MainSchedulerActivity.class, new Intent().putExtra("login", true));
        WorkingHoursFragment hours = (WorkingHoursFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        waitUntil(() -> ((TabLayout) hours.getView().findViewById(R.id.tab_layout)).getTabCount() == 3);
        ViewPager pager = hours.getView().findViewById(R.id.view_pager);
        return ((WorkingHoursPagerAdapter) pager.getAdapter()).getFragments();
    }

    static List<String> rows(Fragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theTabsShowTheIntervalsAndTheTimeOfEachDayAndWeek() throws InterruptedException {
        List<Fragment> tabs = openTabs();
        waitUntil(() -> rows(tabs.get(0)).size() > 5 && rows(tabs.get(2)).size() > 0);

        List<String> all = rows(tabs.get(0));
        assertEquals(LocalizedStrings.get("CHECK_IN"), all.get(0));
        assertEquals(List.of("Tuesday, 01/12/2026", "07:58 - 14:00   6h 2m", "Monday, 30/11/2026",
                "15:00 - 18:05   3h 5m", "08:02 - 14:01   5h 59m"), all.subList(1, 6));
        List<String> days = rows(tabs.get(1));
        assertTrue(days.get(0), days.get(0).startsWith("Tuesday, 01/12/2026\n6h 2m"));
        assertTrue(days.get(1), days.get(1).startsWith("Monday, 30/11/2026\n9h 4m"));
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
            assertFalse("iv-3".equals(interval.getAsJsonObject().get("id").getAsString()));
        }
    }
}
