/*
 * Exercises ClientCodeRecoverActivity: send types an address into the email input and clicks send,
 * and shownMessage reads the text of the latest dialog. Setup and teardown follow the other login
 * tests: the key store is faked first, a fresh StandIn is used as host, and the session, TestKoin
 * and StandIn are cleared afterwards. The success test checks both the dialog text and the mail
 * recorded in the StandIn's data. The label test checks the localized text of the send button, and
 * the empty-address test checks that the error is raised on the screen.
 */
package com.valtevel.brasarex.ui.login.client_code_recover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valtevel.brasarex.R;

import java.util.List;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A user's e-mail is sent to the server, which mails that user's client code. */
@RunWith(RobolectricTestRunner.class)
public class ClientCodeRecoverActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        standIn = new StandIn();
        standIn.useAsHost();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Only starts the request; callers decide how long to pump the main looper before they inspect
     * the result.
     */
    private static ClientCodeRecoverActivity send(String mail) {
        ClientCodeRecoverActivity screen = Robolectric.buildActivity(ClientCodeRecoverActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_input)).setText(mail);
        screen.findViewById(R.id.send_button).performClick();
        return screen;
    }

    /**
     * Fails the test when the latest dialog is not showing, and throws NullPointerException if no
     * dialog has been shown at all.
     */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aUsersMailGetsTheClientCode() throws InterruptedException {
        send("jordi.sala@surmar.test");

        // The loading dialog shows first; the message comes with the server's answer.
        long end = System.currentTimeMillis() + 10000;
        // A loading dialog with no android.R.id.message view appears first, so the loop keeps
        // idling until the latest dialog has that view. It gives up after 10 seconds, and the next
        // assertion then reports the failure.
        while ((ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(android.R.id.message) == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(LocalizedStrings.get("REQUEST_CLIENT_CODE_SUCCESS_MSG"), shownMessage());
        // Exactly one recorded mail shows the request was sent once, and its "text" field must
        // carry the client code expected for that address.
        List<JsonObject> mails = standIn.data().mailsTo("jordi.sala@surmar.test");
        assertEquals(1, mails.size());
        assertEquals("SURMAR", mails.get(0).get("text").getAsString());
    }

    @Test
    public void theSendButtonSaysSend() {
        ClientCodeRecoverActivity screen = Robolectric.buildActivity(ClientCodeRecoverActivity.class).setup().get();
        assertEquals(LocalizedStrings.get("SEND"), ((TextView) screen.findViewById(R.id.send_button)).getText().toString());
    }

    @Test
    public void anEmptyMailIsRejectedWithoutAsking() {
        ClientCodeRecoverActivity screen = send("");
        shadowOf(Looper.getMainLooper()).idle();

        // Unlike on the client code screen, this message is compared without a trailing newline.
        assertEquals(LocalizedStrings.get("LOGIN_FORM_ERROR_MAIL"), shownMessage());
        assertFalse(screen.isFinishing());
    }
}
