/*
 * Covers the security PIN screen for user 7, whose PIN the server keeps as an MD5 hash in its pins
 * section. One test reaches the screen from the settings and changes the PIN with the current one.
 * Another asks for a reset, replays the started intent as a reset screen and submits the code the
 * server stored. A third submits new PINs that do not match. Each outcome is read from a showing
 * AlertDialog found by its message text, and from the server's pins entry for user 7.
 */
package com.valtevel.brasarex.ui.settings.security.change_pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.settings.SettingsActivity;
import com.valtevel.brasarex.utils.AppUtils;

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
import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The security PIN is changed with the current one, or reset with a code the server mails. */
@RunWith(RobolectricTestRunner.class)
public class ChangePinActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Ana (user 7, PIN 1234 in the seed) is logged in.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    private JsonObject serverPin() {
        // User 7's entry holds pin as an MD5 hash and, after a reset request, a reset_code.
        return standIn.data().section("pins").getAsJsonObject("7");
    }

    /**
     * Drains the main looper every 20 ms for up to 10 s, and fails if the condition never held.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog dialogSaying(String message) throws InterruptedException {
        // The message is matched with contains, so surrounding text still counts. A dialog that is
        // not an AlertDialog, or has no message view, never matches.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog instanceof AlertDialog && dialog.isShowing() && text != null
                    && text.getText().toString().contains(message);
        });
        // The latest dialog is fetched again after the wait, and the check has just shown it to be
        // an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void submit(ChangePinActivity screen, String pin, String newPin, String confirmPin) {
        ((EditText) screen.findViewById(R.id.pin_input)).setText(pin);
        ((EditText) screen.findViewById(R.id.new_pin_input)).setText(newPin);
        ((EditText) screen.findViewById(R.id.confirm_pin_input)).setText(confirmPin);
        // All three fields are filled before the single click, so the screen validates them
        // together.
        screen.findViewById(R.id.change_button).performClick();
    }

    @Test
    public void theRightCurrentPinChangesIt() throws InterruptedException {
        // the settings offer the change to a user with a PIN, once they show her profile's rows
        SettingsActivity settings = Screens.open(SettingsActivity.class, new Intent());
        waitUntil(() -> settings.findViewById(R.id.delete_account_text).getVisibility() == View.VISIBLE);
        // User 7 has a PIN, so the settings show the change-PIN row.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.change_pin_button).getVisibility());
        settings.findViewById(R.id.change_pin_button).performClick();
        // The intent the settings started is replayed to open the PIN screen.
        ChangePinActivity screen = Screens.open(ChangePinActivity.class, shadowOf(settings).getNextStartedActivity());
        // The arguments are the current PIN, then matching new and confirm values.
        submit(screen, "1234", "5678", "5678");

        dialogSaying(LocalizedStrings.get("SECURITY_PIN_CHANGED")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the success dialog finishes the screen, and idling lets that run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The server keeps AppUtils.md5 of the digits, so the new PIN is compared in that form.
        assertEquals(AppUtils.md5("5678"), serverPin().get("pin").getAsString());
    }

    @Test
    public void aForgottenPinIsResetWithTheMailedCode() throws InterruptedException {
        ChangePinActivity screen = Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        // Forgot-PIN first asks for confirmation. Accepting it requests the mailed code, and the
        // screen finishes after starting a new one with reset_true.
        screen.findViewById(R.id.forgot_pin_button).performClick();
        dialogSaying(LocalizedStrings.get("CONFIRMATION_MSG_PIN")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(screen::isFinishing);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("reset_true", false));
        // Rebuilding from that intent gives the reset mode, with forgot-PIN hidden and the code
        // label asking for the mailed code.
        ChangePinActivity reset = Robolectric.buildActivity(ChangePinActivity.class, next).setup().get();
        assertEquals(View.GONE, reset.findViewById(R.id.forgot_pin_button).getVisibility());
        assertEquals(LocalizedStrings.get("CODE_RECEIVED_MAIL"), ((TextView) reset.findViewById(R.id.code_label)).getText().toString());

        // The code the server stored goes in the current-PIN field, followed by matching new
        // values.
        submit(reset, serverPin().get("reset_code").getAsString(), "4321", "4321");
        dialogSaying(LocalizedStrings.get("SECURITY_PIN_CHANGED"));
        assertEquals(AppUtils.md5("4321"), serverPin().get("pin").getAsString());
        // Once used, the reset code is removed from the server's entry.
        assertFalse(serverPin().has("reset_code"));
    }

    @Test
    public void pinsThatDoNotMatchAreRefusedWithoutAsking() throws InterruptedException {
        ChangePinActivity screen = Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        // The new and confirm PINs differ, so the screen must refuse before it sends any request.
        submit(screen, "1234", "5678", "8765");

        dialogSaying(LocalizedStrings.get("REGISTER_FORM_ERROR_PIN_DIFF"));
        // The server's PIN is still the hash of 1234.
        assertEquals(AppUtils.md5("1234"), serverPin().get("pin").getAsString());
    }
}
