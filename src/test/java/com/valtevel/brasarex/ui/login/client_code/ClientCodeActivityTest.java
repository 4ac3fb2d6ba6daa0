/*
 * Drives ClientCodeActivity under Robolectric: typeAndCheck builds the screen, types a code and
 * clicks the check button, and each test then checks whether the activity finished and what it
 * returned. setUp installs FakeAndroidKeyStore before it creates the StandIn and calls useAsHost.
 * tearDown clears SessionManager, stops TestKoin and stops the StandIn, so no session or module
 * state carries into the next test. A good code must finish with RESULT_OK and a
 * ResponseClientCode extra; an empty code must show an error dialog and leave the screen open.
 */
package com.valtevel.brasarex.ui.login.client_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseClientCode;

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

/** A typed client code is checked against the server and the client handed back. */
@RunWith(RobolectricTestRunner.class)
public class ClientCodeActivityTest {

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
     * setup() takes the activity through create, start and resume, so the views exist before the
     * text is set. The click only starts the check, so callers must pump the main looper
     * themselves to see the outcome.
     */
    private static ClientCodeActivity typeAndCheck(String code) {
        ClientCodeActivity screen = Robolectric.buildActivity(ClientCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.code_input)).setText(code);
        screen.findViewById(R.id.check_button).performClick();
        return screen;
    }

    @Test
    public void aGoodCodeReturnsItsClient() throws InterruptedException {
        ClientCodeActivity screen = typeAndCheck("NORTE");

        // The answer arrives asynchronously, so the loop idles the main looper every 20 ms until
        // the screen finishes or 10 seconds pass. The assertion after the loop turns a timeout
        // into a failure rather than a hang.
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The client comes back as a Serializable under the "clientCode" key, so it is cast back
        // to ResponseClientCode.
        ResponseClientCode client = (ResponseClientCode) shadowOf(screen).getResultIntent().getSerializableExtra("clientCode");
        assertEquals(101, client.getClientId());
        assertEquals(1, client.getTypeLogin());
    }

    @Test
    public void anEmptyFieldIsRejectedWithoutAsking() {
        ClientCodeActivity screen = typeAndCheck("");
        // One idle is enough here because an empty input is rejected on the screen, with no
        // request to wait for.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog text is the localized message followed by a newline, so the expected value
        // appends "\n".
        assertEquals(LocalizedStrings.get("CLIENT_CODE_ERROR_CODE") + "\n", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
