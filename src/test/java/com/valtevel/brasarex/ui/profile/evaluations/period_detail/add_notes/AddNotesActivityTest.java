/*
 * Tests that a manager's notes on a ticket are saved. With user 8 logged in, AddNotesActivity is
 * built directly with a ticket wrapper, the ticket's level and a colour, and the typed notes are
 * saved. The screen must then finish with result code 152 and return the updated level in its
 * result intent. The notes must also be stored on the server's ticket T-101.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail.add_notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.LevelTicket;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseTicketItem;

import org.junit.After;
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

/** A manager's notes of a ticket, opened from its detail with the ticket and its level. */
@RunWith(RobolectricTestRunner.class)
public class AddNotesActivityTest {

    /**
     * Created inside the test and stopped in tearDown.
     */
    private StandIn standIn;

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void theNotesAreKeptAndGoBackToTheDetail() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        standIn.logIn("8");

        // Gson builds ticket T-101 with a level whose notes start empty. The same level object is
        // also passed on its own as level_ticket.
        Ticket ticket = new Gson().fromJson("{\"guid\":\"T-101\",\"level\":{\"id\":1,\"notes\":\"\"}}", Ticket.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNotesActivity.class)
                .putExtra("response_ticket_item", new ResponseTicketItem(ticket))
                .putExtra("level_ticket", ticket.getLevel()).putExtra("color", 0xFF1565C0);
        AddNotesActivity screen = Robolectric.buildActivity(AddNotesActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.notes_input)).setText("Hablar con ella");
        screen.findViewById(R.id.save_button).performClick();

        // Polls inline, the same way as elsewhere: up to 10 seconds, idling the main looper every
        // 20 ms, until the screen is finishing.
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        // Both the result code and the notes inside the returned level must be set by the time the
        // screen finishes.
        assertEquals(152, shadowOf(screen).getResultCode());
        assertEquals("Hablar con ella", ((LevelTicket) shadowOf(screen).getResultIntent()
                .getSerializableExtra("level_ticket")).getNotes());
        // Only the server entry with guid T-101 is checked, and the notes on its level must equal
        // the typed text.
        for (JsonElement e : standIn.data().section("tickets").getAsJsonArray("tickets")) {
            if (e.getAsJsonObject().get("guid").getAsString().equals("T-101")) {
                assertEquals("Hablar con ella", e.getAsJsonObject().getAsJsonObject("level").get("notes").getAsString());
            }
        }
    }
}
