/*
 * Drives the ticket form the way a screenshot prompt opens it, with a content address built from a
 * cache file path and a category type, then checks the ticket that ends up in standIn's data.
 * Before each test the key store is installed, the login singleton is cleared and user "7" logs
 * in; tearDown then clears the session, the login, Koin and standIn in turn. The waitUntil helper
 * drains the main looper between polls so answers posted back to it are delivered.
 */
package com.valtevel.brasarex.ui.reports.add_ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.io.File;
import java.io.FileOutputStream;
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

/** A ticket asked with a screenshot, as every screen's screenshot prompt opens it ("uri", "type"). */
@RunWith(RobolectricTestRunner.class)
public class AddTicketActivityTest {

    /**
     * Created fresh for each test and stopped in tearDown; its data() is where the saved ticket is
     * read back.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // Installed before anything touches the session or logs in.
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
     * Polls for up to 10 s: each round idles the main looper so posted callbacks run, then sleeps
     * 20 ms, giving at most about 500 rounds. The final assert fails the test on timeout instead
     * of returning quietly.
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
    public void aScreenshotGoesWithTheNewTicket() throws Exception {
        // Three bytes are enough, since only the file's name is checked on the saved ticket.
        File screenshot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTicketActivity.class)
                .putExtra("uri", "content://media/" + screenshot.getPath()).putExtra("type", 6);
        AddTicketActivity screen = Robolectric.buildActivity(AddTicketActivity.class, intent).setup().get();
        LinearLayout container = screen.findViewById(R.id.form_container);
        // The form is added to the container after the screen starts, so the test waits for its
        // single child before reading it.
        waitUntil(() -> container.getChildCount() == 1);
        LinearLayout form = (LinearLayout) container.getChildAt(0);
        // Every text field gets the same text, so whichever field holds the message carries it.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) {
                ((EditText) form.getChildAt(i)).setText("La app se cierra");
            }
        }
        screen.findViewById(R.id.save_button).performClick();

        waitUntil(screen::isFinishing);
        JsonObject ticket = null;
        // The loop keeps the last element, relying on a new ticket being appended at the end of
        // the array.
        for (JsonElement e : standIn.data().section("tickets").getAsJsonArray("tickets")) {
            ticket = e.getAsJsonObject();
        }
        assertEquals(6, ticket.get("id_ticket_category").getAsInt());
        assertEquals("La app se cierra", ticket.getAsJsonArray("messages").get(0).getAsJsonObject().get("message").getAsString());
        // The document name is the file's last path segment, taken from the "uri" extra.
        assertEquals("shot.png", ticket.getAsJsonArray("documents").get(0).getAsJsonObject().get("name").getAsString());
    }
}
