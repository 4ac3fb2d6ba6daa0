/*
 * Logs users in through LoginActivity's two steps. logIn types the e-mail and clicks next, waits
 * for the password layout that appears once the server has answered, then types the password and
 * clicks next again. waitUntil idles the main looper in 20 ms steps for up to 10 seconds and
 * asserts the condition at the end. The tests check that a correct password opens MainLeftActivity
 * and stores the user and session, and that a wrong one shows the LOGIN_ERROR text. A third test
 * checks that a code typed into the server's verification dialog completes the login, with
 * findEditText locating that dialog's input.
 */
package com.valtevel.brasarex.ui.login.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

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
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** A user logs in with e-mail and password against the server and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        standIn.useAsHost();
        // the start loads the translation table, which the screens' texts are built from
        StandIn.nextScreen(Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get());
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * The final assertion turns a timeout into a test failure; without it, callers would go on
     * with the condition still false.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The e-mail step, then, once the server has named the user's client, the password step. */
    private static LoginActivity logIn(String mail, String password) throws InterruptedException {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.user_input)).setText(mail);
        screen.findViewById(R.id.next_button).performClick();
        // The password step shows only after the server has named the user's client, so the second
        // click has to wait for this layout.
        View passwordLayout = screen.findViewById(R.id.password_layout);
        waitUntil(() -> passwordLayout.getVisibility() == View.VISIBLE);

        ((EditText) screen.findViewById(R.id.password_input)).setText(password);
        screen.findViewById(R.id.next_button).performClick();
        return screen;
    }

    @Test
    public void theRightPasswordOpensTheMainScreen() throws InterruptedException {
        LoginActivity screen = logIn("ana.ruiz@norte.test", "Norte-2026");
        waitUntil(screen::isFinishing);

        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainLeftActivity.class.getName(), main.getComponent().getClassName());
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // The current user is stored as the id string. The stored session key is then resolved
        // through the StandIn data, which proves it belongs to the same user.
        assertEquals("7", sessions.getString(CacheKeys.currentUserKey()));
        String session = sessions.getString(CacheKeys.getSessionKey());
        assertEquals("7", standIn.data().sessionUser(session).get("id").getAsString());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws InterruptedException {
        LoginActivity screen = logIn("ana.ruiz@norte.test", "Norte-2025");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected text comes from the StandIn data's text table rather than LocalizedStrings,
        // so the dialog must show the text as the server supplies it.
        assertEquals(standIn.data().text("LOGIN_ERROR"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A failed login must not start any activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theVerificationCodeTheServerAsksForCompletesTheLogin() throws InterruptedException {
        LoginActivity screen = logIn("luis.gil@norte.test", "Gil#4455");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input is found by walking the dialog's decor view rather than by id. "731905" must
        // be the code the StandIn expects for this user, since only then does the login finish as
        // user 8.
        findEditText(dialog.getWindow().getDecorView()).setText("731905");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(screen::isFinishing);

        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainLeftActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("8", SessionManager.getInstance(RuntimeEnvironment.getApplication()).getString(CacheKeys.currentUserKey()));
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
