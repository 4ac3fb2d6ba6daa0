/*
 * Walks the requests flow from the category cards: a card click starts the tabbed ticket list, and
 * from there the new-ticket form or a ticket's detail. Robolectric records started activities
 * without running them, so each next screen is built by hand from the captured intent, and results
 * are handed back with receiveResult. Tests log in through standIn, whose data decides the cards,
 * the rows and the ticket that is created.
 */
package com.valtevel.brasarex.ui.reports.list_categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.reports.detail_ticket.DetailTicketActivity;
import com.valtevel.brasarex.ui.reports.list_tickets.TabsTicketsActivity;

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

import ticket.ui.TicketCategoryView;

/**
 * The profile's requests: the ticket categories, a category's own tickets with a new one
 * asked, and the tickets a manager handles.
 */
@RunWith(RobolectricTestRunner.class)
public class ListCategoriesActivityTest {

    /**
     * One per test, stopped in tearDown after the session and login are cleared.
     */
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

    private void logIn(String userId) throws InterruptedException {
        // Clears the login singleton so another user's data does not carry over.
        ResponseLogin.clearInstance();
        standIn.logIn(userId);
    }

    /**
     * Polls up to 10 s in 20 ms steps, idling the main looper each round, then asserts.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The tab's list once it holds that many rows. */
    private static RecyclerView rows(Activity screen, int count) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Only row 0 has to be bound; callers wait for later rows themselves.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private TabsTicketsActivity openCategory(String name) throws InterruptedException {
        ListCategoriesActivity screen = Robolectric.buildActivity(ListCategoriesActivity.class,
                new Intent().putExtra("start_animated", true)).setup().get();
        LinearLayout cards = screen.findViewById(R.id.categories);
        // The four category cards appear after loading.
        waitUntil(() -> cards.getChildCount() == 4);
        for (int i = 0; i < cards.getChildCount(); i++) {
            TicketCategoryView card = (TicketCategoryView) cards.getChildAt(i);
            // Every card whose type name matches is clicked; the intent read below is the first
            // one started.
            if (card.getTypeTicket().getName().equals(name)) {
                card.performClick();
            }
        }
        // This is null if no card matched, and the next line then fails.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TabsTicketsActivity.class.getName(), next.getComponent().getClassName());
        // The list screen is built from the recorded intent because it is not started for real.
        return Robolectric.buildActivity(TabsTicketsActivity.class, next).setup().get();
    }

    @Test
    public void aNewTicketOfACategoryShowsInTheUsersRequests() throws InterruptedException {
        logIn("7");
        TabsTicketsActivity tickets = openCategory("Incidencia");
        // the pending title and T-100
        RecyclerView list = rows(tickets, 2);
        // rows only makes sure row 0 is bound, so row 1 is waited for separately.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Incidencia", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.text_title)).getText().toString());

        tickets.findViewById(R.id.new_incidence).performClick();
        // The button only records the form's intent; the form is built from it next.
        Intent request = shadowOf(tickets).getNextStartedActivity();
        assertEquals(AddTicketActivity.class.getName(), request.getComponent().getClassName());
        AddTicketActivity form = Robolectric.buildActivity(AddTicketActivity.class, request).setup().get();
        // The form is the container's first child, and all its text fields get the same text.
        LinearLayout fields = (LinearLayout) ((LinearLayout) form.findViewById(R.id.form_container)).getChildAt(0);
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof EditText) {
                ((EditText) fields.getChildAt(i)).setText("Pantalla rota");
            }
        }
        form.findViewById(R.id.save_button).performClick();
        waitUntil(form::isFinishing);

        // The result is handed back by hand so the list reloads, growing from 2 rows to 3.
        shadowOf(tickets).receiveResult(request, Activity.RESULT_OK, null);
        rows(tickets, 3);
        JsonObject created = null;
        for (JsonElement e : standIn.data().section("tickets").getAsJsonArray("tickets")) {
            // The loop keeps the last ticket, relying on a new ticket being appended.
            created = e.getAsJsonObject();
        }
        assertEquals("7", created.get("user_id").getAsString());
        // The new ticket is saved under category 2, the card picked above.
        assertEquals(2, created.get("id_ticket_category").getAsInt());
    }

    @Test
    public void aManagerOpensARequestOfTheCategoryTheyManage() throws InterruptedException {
        // User "8" manages this category.
        logIn("8");
        TabsTicketsActivity tickets = openCategory("Vacaciones");
        ((com.google.android.material.tabs.TabLayout) tickets.findViewById(R.id.tabs)).getTabAt(1).select();
        // T-101, T-102 and the footer
        RecyclerView list = rows(tickets, 3);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent detail = shadowOf(tickets).getNextStartedActivity();
        assertEquals(DetailTicketActivity.class.getName(), detail.getComponent().getClassName());
        boolean found = false;
        // Searches every extra for a Ticket with guid T-101, so the check does not depend on the
        // extra's key.
        for (String key : detail.getExtras().keySet()) {
            Object value = detail.getExtras().get(key);
            found |= value instanceof Ticket && ((Ticket) value).getGuid().equals("T-101");
        }
        assertTrue(found);
    }
}
