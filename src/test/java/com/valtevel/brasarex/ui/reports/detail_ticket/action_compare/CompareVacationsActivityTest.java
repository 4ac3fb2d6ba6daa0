/*
 * Opens the vacation comparison screen in two modes and checks its rows and pickers. With a
 * "ticket" extra it compares that absence request with coworkers' ranges; with "area_id",
 * "area_name" and "text_search" it lists an area's people over a month. Each test logs in through
 * standIn, whose data decides the people, ranges and years shown. The third test edits that data
 * before logging in, so the screen loads the added request. The row helper reads a text view from
 * a bound row, so it runs only after a wait has confirmed the row is laid out.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.action_compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/**
 * Vacations compared, around an absence request (from its detail, as its manager sees it)
 * and over a month of the area (from the area's members).
 */
@RunWith(RobolectricTestRunner.class)
public class CompareVacationsActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        standIn = new StandIn();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Clears the login singleton before another user logs in.
     */
    private void logIn(String userId) throws InterruptedException {
        ResponseLogin.clearInstance();
        standIn.logIn(userId);
    }

    /**
     * Polls up to 10 s, idling the main looper every 20 ms, and fails the test on timeout.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String row(RecyclerView list, int position, int id) {
        // Throws if the row has no bound view holder, which the waits before it prevent.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void anAbsenceRequestIsComparedWithItsOwnersCoworkers() throws InterruptedException {
        logIn("8");
        // A request needs only its guid and its start and finish dates to be compared.
        Ticket ticket = new com.google.gson.Gson().fromJson("{\"guid\":\"T-101\",\"labor_request_start_date\":\"2027-01-11\","
                + "\"labor_request_finish_date\":\"2027-01-15\"}", Ticket.class);
        CompareVacationsActivity screen = Robolectric.buildActivity(CompareVacationsActivity.class,
                new Intent().putExtra("ticket", ticket).putExtra("color", 0xFF1565C0)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter is set only once the data has loaded, so it is checked for null before its
        // count.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);

        assertEquals("Ana Ruiz", row(list, 0, R.id.text_title));
        // Each body starts with a day/month range, so startsWith ignores whatever text follows it.
        assertTrue(row(list, 0, R.id.text_body).startsWith("11/01 - 15/01"));
        assertEquals("Luis Gil", row(list, 1, R.id.text_title));
        // The second row is the coworker, with their own range.
        assertTrue(row(list, 1, R.id.text_body).startsWith("12/01 - 13/01"));
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.legend_container)).getChildCount());
    }

    @Test
    public void anAreasMonthListsItsPeopleAndTheYearsToPick() throws InterruptedException {
        logIn("7");
        // Without a "ticket" extra, the area id, its name and an empty search select the area
        // month mode.
        CompareVacationsActivity screen = Robolectric.buildActivity(CompareVacationsActivity.class,
                new Intent().putExtra("color", 0xFF1565C0).putExtra("area_id", "a1").putExtra("area_name", "News")
                        .putExtra("text_search", "")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);

        assertEquals("Luis Gil", row(list, 0, R.id.text_title));
        // Twelve months can be picked here; the next test, with no calendar years, gets only one.
        assertEquals(12, ((Spinner) screen.findViewById(R.id.month_spinner)).getAdapter().getCount());
        // The two year entries come from the data for user "7".
        assertEquals(2, ((Spinner) screen.findViewById(R.id.year_spinner)).getAdapter().getCount());
    }

    @Test
    public void withoutCalendarYearsTheAreaShowsThisMonth() throws InterruptedException {
        // Ana asks for today off; Luis has no vacation calendars, so the month is locked to this one
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        com.google.gson.JsonArray tickets = standIn.data().section("tickets").getAsJsonArray("tickets");
        com.google.gson.JsonObject request = null;
        for (com.google.gson.JsonElement ticket : tickets) {
            if (ticket.getAsJsonObject().get("guid").getAsString().equals("T-101")) {
                // deepCopy leaves T-101 itself untouched when the copy is changed.
                request = ticket.getAsJsonObject().deepCopy();
            }
        }
        request.addProperty("guid", "T-199");
        request.addProperty("labor_request_start_date", today);
        request.addProperty("labor_request_finish_date", today);
        // Added before logIn, so the screen opened afterwards loads the new request.
        tickets.add(request);
        logIn("8");
        CompareVacationsActivity screen = Robolectric.buildActivity(CompareVacationsActivity.class,
                new Intent().putExtra("color", 0xFF1565C0).putExtra("area_id", "a1").putExtra("area_name", "News")
                        .putExtra("text_search", "")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);

        // With no calendar years, the month picker holds only the current month.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.month_spinner)).getAdapter().getCount());
        assertEquals("Ana Ruiz", row(list, 0, R.id.text_title));
        // Rearranges yyyy-MM-dd into dd/MM: characters 8-9 are the day and 5-6 the month.
        String day = today.substring(8, 10) + "/" + today.substring(5, 7);
        // A one-day request shows the same day at both ends of its range.
        assertTrue(row(list, 0, R.id.text_body).startsWith(day + " - " + day));
    }
}
