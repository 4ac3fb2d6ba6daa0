/*
 * Robolectric tests for the notification list of user 7 and, in one test, user 8. The
 * notifications section of standIn's data is edited before the screen opens. Most tests start
 * NotificationsActivity directly after standIn.logIn, while the last one reaches it from the
 * schedule screen's bell twice. The list is an ExpandableListView whose rows sit in group 0;
 * helpers count, find and tap those rows and read a notification's read flag back from the data.
 * Tests poll with StandIn.waitUntil, because loading and marking answer asynchronously.
 */
package com.valtevel.brasarex.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;
import com.valtevel.brasarex.ui.survey.SurveyActivity;

import app.swipe.menu.RowMenu;

import app.util.LocalizedStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/**
 * Ana's notifications, a page at a time; a row marked read from its swipe menu, a tap that
 * opens the survey or the area, all read at once; an empty list; the list opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        standIn = new StandIn();
        ResponseLogin.clearInstance();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Starts the screen directly with no intent, so the logged-in user decides whose notifications
     * it loads.
     */
    private NotificationsActivity open(String userId) throws InterruptedException {
        standIn.logIn(userId);
        return Robolectric.buildActivity(NotificationsActivity.class).setup().get();
    }

    /** The list as the bell of the schedule main screen (Ana's company's, as the splash opens it) opens it. */
    private static ExpandableListView fromTheBell() throws InterruptedException {
        // Goes through the splash like a launch, so a login must already be stored.
        MainSchedulerActivity main = Screens.open(MainSchedulerActivity.class,
                StandIn.nextScreen(Screens.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN))));
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // Selecting the bell item starts the list. The loop keeps the last started intent, passing
        // over any the screen started before it.
        main.onOptionsItemSelected(menu.findItem(R.id.notifications_option));
        Intent bell = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            bell = next;
        }
        return Screens.open(NotificationsActivity.class, bell).findViewById(R.id.notifications_list);
    }

    private static int rows(ExpandableListView list) {
        // Rows are the children of group 0. With no group, the list counts as empty instead of
        // failing.
        return list.getExpandableListAdapter().getGroupCount() == 0 ? 0 : list.getExpandableListAdapter().getChildrenCount(0);
    }

    /** The list's row (content and swipe menu) that shows the text. */
    private static ViewGroup row(ExpandableListView list, String text) {
        // Only searches the row views that are laid out, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                // Each row view holds its content and, as child 1, its swipe menu.
                return (ViewGroup) list.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the read flag of user 7's notification with this id, or -1 when no such id exists.
     * Ids are compared as strings, so a numeric id such as 883 matches "883".
     */
    private int read(String id) {
        for (JsonElement item : standIn.data().section("notifications").getAsJsonArray("7")) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject().get("read").getAsInt();
            }
        }
        return -1;
    }

    private void tap(ExpandableListView list, int child) {
        // Maps the child index of group 0 to a flat list position, which also counts group header
        // rows, then clicks there.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
    }

    @Test
    public void pagesAreLoadedRowsMarkedReadAndATapOpensItsTarget() throws Exception {
        JsonArray all = standIn.data().section("notifications").getAsJsonArray("7");
        // The 3 original notifications plus these 22 copies (ids 601 to 622) make 25 rows. That is
        // past the first page of 20 checked below.
        for (int i = 1; i <= 22; i++) {
            // deepCopy leaves the source item unchanged while the copy takes its own id,
            // destination and text.
            JsonObject older = all.get(2).getAsJsonObject().deepCopy();
            older.addProperty("id", String.valueOf(600 + i));
            older.addProperty("destination_id", "p" + i);
            older.addProperty("text", "Older post " + i);
            all.add(older);
        }
        NotificationsActivity screen = open("7");
        ExpandableListView list = screen.findViewById(R.id.notifications_list);
        // Waits for the first page. The check is at least 20 rows because the next page may
        // already be joining.
        assertTrue(StandIn.waitUntil(() -> list.getExpandableListAdapter() != null && rows(list) >= 20));
        assertNotNull(find(list, "General"));

        // the list's end shows: the next page follows
        list.setSelectedChild(0, 19, true);
        // Selecting child 19, the last row of the first page, shows the list's end. Idling lets
        // the screen ask for the next page, after which all 25 rows are present.
        ShadowLooper.idleMainLooper();
        assertTrue(StandIn.waitUntil(() -> rows(list) == 25));

        // the survey's notification: read, and its survey opens
        list.setSelection(0);
        // Scrolling back to the top lays the first rows out again so that they can be tapped.
        ShadowLooper.idleMainLooper();
        tap(list, 0);
        Intent survey = shadowOf(screen).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        // The first row is notification 503. Its survey id 401 travels as the survey_id extra, and
        // the tap also marks 503 read.
        assertEquals("401", survey.getStringExtra("survey_id"));
        assertTrue(StandIn.waitUntil(() -> read("503") == 1));

        // the post's: read from the swipe menu; a tap opens its area through the splash
        assertTrue(StandIn.waitUntil(() -> row(list, "Luis published a post in General") != null));
        ViewGroup post = row(list, "Luis published a post in General");
        // Child 1 of the row view is the swipe menu. View type 0 is the menu whose first item is
        // the localized mark-read action.
        RowMenu menu = (RowMenu) post.getChildAt(1);
        assertEquals(0, menu.getViewType());
        assertEquals(LocalizedStrings.get("ALERTS_MARK_READ"), ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        assertTrue(StandIn.waitUntil(() -> read("501") == 1));
        // Child 1 of group 0 is post notification 501. Its area opens through the splash, with
        // type "1" and identifier "11" as extras, rather than directly.
        tap(list, 1);
        Intent area = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("1", area.getStringExtra("type"));
        assertEquals("11", area.getStringExtra("identifier"));
    }

    @Test
    public void readAllMarksEveryUnreadNotificationRead() throws Exception {
        // a third unread one, whose id the server gives as a number
        JsonObject third = standIn.data().section("notifications").getAsJsonArray("7").get(1).getAsJsonObject().deepCopy();
        // A numeric id covers the case of ids that aren't strings; read() still finds it by its
        // string form.
        third.addProperty("id", 883);
        third.addProperty("destination_id", "12");
        standIn.data().section("notifications").getAsJsonArray("7").add(third);
        NotificationsActivity screen = open("7");
        View readAll = screen.findViewById(R.id.read_all_button);
        assertTrue(StandIn.waitUntil(() -> readAll.getVisibility() == View.VISIBLE));

        readAll.performClick();
        // Read all asks for confirmation first, and the latest dialog is the one that the click
        // just showed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.waitUntil(() -> read("503") == 1 && read("501") == 1 && read("883") == 1));
        // The button turns INVISIBLE, keeping its space, once no unread notification is left.
        assertTrue(StandIn.waitUntil(() -> readAll.getVisibility() == View.INVISIBLE));
    }

    @Test
    public void anEmptyListSaysSo() throws Exception {
        // User 8 has no notifications, so the localized empty-state text shows inside the
        // container.
        NotificationsActivity screen = open("8");
        assertTrue(StandIn.waitUntil(() -> find(screen.findViewById(R.id.notifications_container), LocalizedStrings.get("ZERO_NOTIFICATIONS")) != null));
        // With nothing to read, read all stays invisible.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.read_all_button).getVisibility());
    }

    @Test
    public void theListOpenedAgainShowsItsRows() throws Exception {
        // Ana's company has the schedule main screen, whose start stores no page of the list
        standIn.data().clientById(101).getAsJsonObject("config").addProperty("menu_type", 2);
        // Logging in through the login screen stores the login that the splash in fromTheBell
        // needs.
        standIn.logInOnLoginScreen("7");
        ExpandableListView first = fromTheBell();
        // Exactly user 7's three notifications.
        assertTrue(StandIn.waitUntil(() -> first.getExpandableListAdapter() != null && rows(first) == 3));
        WallScreens.settle();
        Screens.closeAll();

        // opened again, nothing changed: its rows, also once the server has answered
        ExpandableListView again = fromTheBell();
        assertTrue(StandIn.waitUntil(() -> again.getExpandableListAdapter() != null && rows(again) == 3));
        // Settling again lets the server's answer arrive. The count must still be 3, so the answer
        // neither duplicates nor drops the rows shown first.
        WallScreens.settle();
        assertEquals(3, rows(again));
    }
}
