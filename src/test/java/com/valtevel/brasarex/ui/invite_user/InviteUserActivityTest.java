/*
 * Exercises the invite screen for area 11. An empty submit warns. The add button opens
 * CreateUserActivity for a result, where an invalid address keeps the form open and a valid one is
 * fed back into the screen's list. A confirmed submit makes the server create the user, and the
 * test then reads the user's record and the mail sent to them from standIn's data. setUp starts
 * the app through standIn, then clears the login cache before user 7 logs in.
 */
package com.valtevel.brasarex.ui.invite_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.create_user.CreateUserActivity;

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
import session.SessionManager;
import testsupport.StandIn;
import testsupport.TestKoin;

/** Ana creates a user in her area from its members; the server creates the account and mails the invitation. */
@RunWith(RobolectricTestRunner.class)
public class InviteUserActivityTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.startApp();
        // Runs after startApp, so logIn below starts with no cached login, whatever start-up left
        // behind.
        ResponseLogin.clearInstance();
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        // Runs even when a test fails, so the next test's startApp and logIn find an empty
        // session.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Checks for up to 10 seconds, idling the main looper every 20 ms, then asserts, so a timeout
     * fails the test instead of hanging it.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String latestMessage() {
        // android.R.id.message is the message view of a standard AlertDialog. The lookup throws if
        // no dialog has been shown yet.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Adds a user in the screen the form opens; false when that screen refuses it. */
    private static boolean addUser(InviteUserActivity screen, String name, String email) {
        // The add button starts CreateUserActivity for a result. The form is built from that very
        // request, so receiveResult below can match it.
        screen.findViewById(R.id.add_user_button).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CreateUserActivity.class.getName(), request.getComponent().getClassName());
        CreateUserActivity form = Robolectric.buildActivity(CreateUserActivity.class, request).setup().get();
        ((EditText) form.findViewById(R.id.name_input)).setText(name);
        ((EditText) form.findViewById(R.id.email_input)).setText(email);
        form.findViewById(R.id.save_button).performClick();
        // A form that did not finish refused the input; its error dialog stays the latest one for
        // the caller to read.
        if (!form.isFinishing()) {
            return false;
        }
        // Hands the form's result intent back as the framework would, adding the user to the
        // screen's list.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        return true;
    }

    @Test
    public void aUserIsCreatedAndInvited() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteUserActivity.class).putExtra("area_id", "11");
        InviteUserActivity screen = Robolectric.buildActivity(InviteUserActivity.class, intent).setup().get();
        // The header is the localized invite text with the app's name put into its placeholder.
        assertEquals(AppUtils.fillPlaceholder(LocalizedStrings.get("INVITE_TO_MELNENIX"), "Brasarex"), ((TextView) screen.findViewById(R.id.invite_text)).getText().toString());

        // Nobody to create yet: a warning, and nothing is sent.
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals(LocalizedStrings.get("CREATE_USERS_EMPTY_LIST_ERROR"), latestMessage());

        // This address has no dot after the @, so the form refuses it and stays open.
        assertFalse(addUser(screen, "Pere Vila", "pere.vila@norte"));
        assertEquals(LocalizedStrings.get("INVALID_EMAIL"), latestMessage());
        assertTrue(addUser(screen, "Pere Vila", "pere.vila@norte.test"));

        screen.findViewById(R.id.submit_button).performClick();
        // With a user listed, submit asks for confirmation first; nothing is sent before the
        // positive button.
        assertEquals(LocalizedStrings.get("CREATE_USER_CONFIRMATION_MSG"), latestMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success shows as another dialog once the server answers, so the wait compares the newest
        // message.
        waitUntil(() -> latestMessage().equals(AppUtils.fillPlaceholder(LocalizedStrings.get("CREATE_USER_SUCCESSFUL"), "Brasarex")));

        JsonObject pere = standIn.data().userByMail("pere.vila@norte.test");
        // The new user lands in the area given as area_id and in client 101.
        assertEquals("11", pere.get("area_id").getAsString());
        assertEquals(101, pere.get("client_id").getAsInt());
        // The first mail to the new address holds exactly the password stored for the account.
        assertEquals(pere.get("password").getAsString(),
                standIn.data().mailsTo("pere.vila@norte.test").get(0).get("text").getAsString());
    }
}
