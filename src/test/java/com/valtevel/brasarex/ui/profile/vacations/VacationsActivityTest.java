/*
 * Tests the vacations calendar for user 7. VacationsActivity shows a calendar, a title, six day
 * counts and a footer, and its request button starts AddTicketActivity for ticket category 1.
 * Filling the form's text fields in order and saving adds a ticket on the server. Passing the
 * activity result back then updates the counts and puts the request on its calendar day, whose
 * dialog opens the ticket's detail. A form missing its dates is refused with an alert and adds no
 * ticket. count, fill, dayCell and requestsOnDay do the view lookups the tests repeat, idling the
 * looper first so the views are bound.
 */
package com.valtevel.brasarex.ui.profile.vacations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.reports.detail_ticket.DetailTicketActivity;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import calendarcells.CellTag;
import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The vacations calendar from the profile: its counts, and days asked for that then show on it. */
@RunWith(RobolectricTestRunner.class)
public class VacationsActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 20 ms, then asserts the condition.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The value of the list's row named by the key. */
    private static String count(RecyclerView list, String key) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView name = row == null ? null : row.itemView.findViewById(R.id.name);
            if (name != null && name.getText().toString().equals(LocalizedStrings.get(key))) {
                return ((TextView) row.itemView.findViewById(R.id.value)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Fills the EditText children of the first view in form_container, in order, with values.
     * Other children are skipped without using up a value, so values needs at least one entry per
     * text field.
     */
    private static void fill(AddTicketActivity form, String... values) {
        LinearLayout fields = (LinearLayout) ((LinearLayout) form.findViewById(R.id.form_container)).getChildAt(0);
        int next = 0;
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof EditText) {
                ((EditText) fields.getChildAt(i)).setText(values[next++]);
            }
        }
    }

    /** The calendar's cell of that day of the month it shows (the current one). */
    private static android.view.View dayCell(VacationsActivity screen, LocalDate date) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        GridLayout days = screen.findViewById(R.id.days_grid);
        for (int i = 0; i < days.getChildCount(); i++) {
            Object tag = days.getChildAt(i).getTag();
            if (tag instanceof CellTag && ((CellTag) tag).getDay() == date.getDayOfMonth()
                    && ((CellTag) tag).getMonth() == date.getMonthValue() - 1) {
                return days.getChildAt(i);
            }
        }
        return null;
    }

    /** The requests the calendar shows on that day. */
    private static int requestsOnDay(VacationsActivity screen, LocalDate date) {
        android.view.View cell = dayCell(screen, date);
        // Returns -1 for a missing cell, so a wait for a count of 1 keeps polling instead of
        // throwing.
        return cell == null ? -1 : ((CellTag) cell.getTag()).getEvents().size();
    }

    private JsonObject lastTicket() {
        // The newest ticket is taken to be the last one in the server's tickets array, so the
        // array must not be empty.
        JsonElement last = null;
        for (JsonElement e : standIn.data().section("tickets").getAsJsonArray("tickets")) {
            last = e;
        }
        return last.getAsJsonObject();
    }

    @Test
    public void daysAskedForShowOnTheCalendar() throws InterruptedException {
        VacationsActivity screen = Robolectric.buildActivity(VacationsActivity.class,
                new Intent().putExtra("start_animated", true)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // calendar, title, six counts, footer
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9 && count(list, "VACATION_DAYS") != null);
        assertEquals("23", count(list, "VACATION_DAYS"));
        assertEquals("25", count(list, "PENDING_DAYS"));

        screen.findViewById(R.id.request_button).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddTicketActivity.class.getName(), request.getComponent().getClassName());
        // The request form is opened for ticket category 1.
        assertEquals(1, ((TypeTicket) request.getSerializableExtra("type_ticket")).getIdTicketCategory());

        // Using today's date keeps the request inside the month the calendar shows, which dayCell
        // needs in order to find the cell.
        LocalDate start = LocalDate.now();
        AddTicketActivity form = Robolectric.buildActivity(AddTicketActivity.class, request).setup().get();
        // Fills in the start date, an end date two days later and a reason. For example, a start
        // on the 10th and an end on the 12th make three days when both ends are counted.
        fill(form, start.toString(), start.plusDays(2).toString(), "Boda");
        form.findViewById(R.id.save_button).performClick();
        waitUntil(form::isFinishing);
        assertEquals(start.toString(), lastTicket().get("labor_request_start_date").getAsString());

        // Robolectric does not pass the form's result back on its own, so RESULT_OK is delivered
        // to the screen for the same request intent. The counts are expected to change after that.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        // Three requested days, counting both ends, take PENDING_DAYS from 25 to 22.
        waitUntil(() -> "3".equals(count(list, "REQUESTED_DAYS")));
        assertEquals("22", count(list, "PENDING_DAYS"));
        waitUntil(() -> requestsOnDay(screen, start) == 1);

        // the day's requests, each opening its ticket
        dayCell(screen, start).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_title) != null);
        // The dialog's list is reached from a row's title view: the title's parent is the row, and
        // the row's parent is the RecyclerView.
        RecyclerView requests = (RecyclerView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.text_title).getParent().getParent();
        requests.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the new ticket's guid as its identifier extra.
        assertEquals(lastTicket().get("guid").getAsString(), detail.getStringExtra("identifier"));
    }

    @Test
    public void aRequestWithoutItsDatesIsRefused() throws InterruptedException {
        VacationsActivity screen = Robolectric.buildActivity(VacationsActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && screen.findViewById(R.id.request_button).isShown());
        screen.findViewById(R.id.request_button).performClick();
        AddTicketActivity form = Robolectric.buildActivity(AddTicketActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The ticket count is taken before saving, to show afterwards that nothing was added.
        int tickets = standIn.data().section("tickets").getAsJsonArray("tickets").size();
        // Leaves the start and end dates empty and gives only the reason.
        fill(form, "", "", "Boda");
        form.findViewById(R.id.save_button).performClick();

        // The alert is checked right after the click with no waiting, so the refusal is expected
        // to show during the click itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        // Only the start of the message is compared, so any text after the REQUIRED_FIELD string
        // is allowed.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith(LocalizedStrings.get("REQUIRED_FIELD")));
        assertEquals(tickets, standIn.data().section("tickets").getAsJsonArray("tickets").size());
    }
}
