/*
 * Changes user 7's password through the screen, then checks the result by logging in directly over
 * HTTP. change fills the current, new and repeat fields, submits, and polls until a showing dialog
 * has a message, which it returns. logsIn calls the login URL for client 101 and reads the
 * answer's status. The right current password makes only the new one work. A wrong one shows the
 * server's error text and leaves the old password working.
 */
package com.valtevel.brasarex.ui.settings.security.change_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;


import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import app.util.ApiUrls;
import app.util.LocalizedStrings;
import network.HttpTransport;
import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A logged-in user changes the password; the server checks the current one and keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * User 7's login e-mail, used only by logsIn.
     */
    private static final String MAIL = "ana.ruiz@norte.test";

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // The key store is installed before the login below stores the session.
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        // setUp here does not call startApp.
        standIn = new StandIn();
        // Ana's stored login, with a session open at the server; the host setting is kept per user.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    private static String change(String current, String next) throws InterruptedException {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.current_password_input)).setText(current);
        ((EditText) screen.findViewById(R.id.new_password_input)).setText(next);
        ((EditText) screen.findViewById(R.id.repeat_password_input)).setText(next);
        screen.findViewById(R.id.change_button).performClick();

        // The loading dialog shows first; the message comes with the server's answer.
        long end = System.currentTimeMillis() + 10000;
        // The loop ends only when the latest dialog is showing and has a message view. The loading
        // dialog fails the last check, so its appearance alone does not end the wait.
        while ((ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(android.R.id.message) == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test fails here if no dialog is showing once the deadline passes.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean logsIn(String password) {
        // This goes straight to the server's login endpoint for client 101, so the result reflects
        // the password the server holds rather than anything on the device.
        String body = HttpTransport.fetch(ApiUrls.loginUrl(null, MAIL, password, 101, "", "device", "phone"));
        // The answer is parsed only as far as BaseDto, and its status decides the result.
        return new Gson().fromJson(body, BaseDto.class).isStatusOk();
    }

    @Test
    public void theRightCurrentPasswordStoresTheNewOne() throws InterruptedException {
        assertEquals(LocalizedStrings.get("PASSWORD_CHANGED"), change("Norte-2026", "Brisa-3141"));

        // After the change the new password logs in and the old one is refused.
        assertTrue(logsIn("Brisa-3141"));
        assertFalse(logsIn("Norte-2026"));
    }

    @Test
    public void aWrongCurrentPasswordShowsTheServersError() throws InterruptedException {
        assertEquals(standIn.data().text("ERROR_CURRENT_PASSWORD"), change("Norte-2025", "Brisa-3141"));

        // A failed change leaves the old password valid on the server.
        assertTrue(logsIn("Norte-2026"));
    }
}
