/*
 * Opens the invitation screen in one of two ways: with a new EventCreateRequest for area 11, or
 * with the ids of an existing event and its date. It then checks the coworker list the screen
 * loads. The list always carries one extra footer row, so every wait counts the rows plus one.
 * Searching narrows the list. Choosing a coworker and saving records an invitation under the event
 * and date ids. Scrolling to the end loads a second page, after which the footer reads
 * END_OF_LIST.
 */
package com.valtevel.brasarex.ui.events.invitation_coworkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.util.LocalizedStrings;
import events.EventCreateRequest;
import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The coworker list of the invitation screen: search, and pages that grow as it scrolls. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCoworkerActivityTest {
    /**
     * Created anew in setUp and stopped in tearDown; tests add users to it and read invitations
     * from it.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        // Cleared before logIn, so user 7 is the only login present during the test.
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

    /** The screen as the event form opens it for a new event of area 11 with guests. */
    private InvitationCoworkerActivity open() {
        // A new event starting 2027-12-20 21:00:00 in area 11, the last argument, passed as the
        // new_event extra.
        EventCreateRequest event = new EventCreateRequest("Cena", "2027-12-20 21:00:00", "", "", null, "",
                new ArrayList<>(), new ArrayList<>(), "", true, false, false, "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitationCoworkerActivity.class)
                .putExtra("new_event", event);
        return Robolectric.buildActivity(InvitationCoworkerActivity.class, intent).setup().get();
    }

    /** The list once it shows that many rows (and its footer). */
    private static RecyclerView listOf(InvitationCoworkerActivity screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.list);
        // rows + 1 counts the footer. Waiting for the exact count also waits out an earlier list
        // of a different size, as after a search.
        assertTrue(StandIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 1));
        layOut(list);
        return list;
    }

    /**
     * Exact 1000x2000 measure specs give the list a real viewport, so it binds rows and can
     * scroll.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void aSearchListsTheCoworkersWhoseNameHoldsIt() throws Exception {
        InvitationCoworkerActivity screen = open();
        // Two coworkers are listed before any search.
        listOf(screen, 2);
        ((EditText) screen.findViewById(R.id.search_field)).setText("gil");
        // The search for gil leaves one row, whose name holds Gil with a capital G, so the match
        // ignores case.
        RecyclerView list = listOf(screen, 1);
        assertTrue(StandIn.textOf(list.findViewHolderForAdapterPosition(0).itemView).contains("Luis Gil"));
    }

    @Test
    public void aCoworkerChosenIsInvitedToTheEventsDate() throws Exception {
        // as the wall's event post opens it: the year-end lunch (event 61, date 62) of area 11
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitationCoworkerActivity.class)
                .putExtra("area_id", "11").putExtra("event_id", 61).putExtra("id_event_date", 62);
        // Only ids are passed, with no new_event extra, so saving invites to an event that already
        // exists.
        InvitationCoworkerActivity screen = Robolectric.buildActivity(InvitationCoworkerActivity.class, intent).setup().get();
        // One coworker is listed for this event.
        RecyclerView list = listOf(screen, 1);
        assertTrue(StandIn.textOf(list.findViewHolderForAdapterPosition(0).itemView).contains("Luis Gil"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(StandIn.textOf(screen.findViewById(R.id.selected_container)).contains("Luis Gil"));
        screen.findViewById(R.id.save_button).performClick();
        // Invitations are filed under event/date, here 61/62, and then under the invited user's id
        // 8.
        assertTrue(StandIn.waitUntil(() -> standIn.data().section("event_invitations").has("61/62")
                && standIn.data().section("event_invitations").getAsJsonObject("61/62").has("8")));
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheList() throws Exception {
        // Adds 60 users with client 101 to the 2 coworkers already listed, making 62, more than
        // the first page of 50.
        for (int i = 0; i < 60; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(1000 + i));
            user.addProperty("client_id", 101);
            user.addProperty("email", "persona" + i + "@norte.test");
            user.addProperty("name", "Persona");
            user.addProperty("lastname", String.valueOf(100 + i));
            standIn.data().list("users").add(user);
        }
        InvitationCoworkerActivity screen = open();
        RecyclerView list = listOf(screen, 50);
        // Scrolling far past the end makes the list ask for the next page.
        list.scrollBy(0, 100000);
        // The second page brings the list to 62 rows plus the footer.
        list = listOf(screen, 62);
        // Position 62 is the footer, one past the last row. It must be scrolled into view and laid
        // out before its holder exists.
        list.scrollToPosition(62);
        layOut(list);
        // No further page remains, so the footer shows END_OF_LIST, followed by a newline in the
        // text textOf returns.
        assertEquals(LocalizedStrings.get("END_OF_LIST") + "\n", StandIn.textOf(list.findViewHolderForAdapterPosition(62).itemView));
    }
}
