/*
 * Opens the block list for user 7 against StandIn and waits for the server's rows to reach the
 * adapter. It then lays out the RecyclerView so that view holders exist. The test taps the first
 * blocked user and confirms the dialog. It checks that both the list and the server's blocked
 * section for user 7 shrank by one entry.
 */
package com.valtevel.brasarex.ui.settings.block_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import session.CacheKeys;
import session.SessionManager;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The users Ana blocked, listed from the server; a tap unblocks one. */
@RunWith(RobolectricTestRunner.class)
public class BlockUserActivityTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.startApp();
        ResponseLogin.clearInstance();
        // User 7's seed data lists two blocked users, which the screen fetches from the server.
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
     * Drains the main looper between checks so posted results reach the adapter; it fails after 10
     * s.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aBlockedUserIsUnblocked() throws Exception {
        BlockUserActivity screen = Robolectric.buildActivity(BlockUserActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.blocked_list);
        // A header row, then Luis and Marta.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Robolectric does not lay views out by itself, so measuring and laying out at 1080x1920
        // makes the RecyclerView bind its rows. Without it, findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView luis = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name);
        assertEquals("Luis Gil", luis.getText().toString());

        // Position 1 is the first blocked user after the header row, and tapping it asks for
        // confirmation.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The header plus one remaining user leaves a count of 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, standIn.data().section("blocked").getAsJsonArray("7").size());
        // The only entry left on the server is user 9.
        assertEquals("9", standIn.data().section("blocked").getAsJsonArray("7").get(0).getAsJsonObject().get("id").getAsString());
    }
}
