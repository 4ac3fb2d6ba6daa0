/*
 * Walks the registration flow from the login screen. submit opens LoginActivity and clicks the
 * client code button, then fetches a client code answer through HttpTransport and feeds it back as
 * the code screen's result. That result must make the register layout visible; submit then opens
 * RegisterActivity from the intent the register button starts and sends an e-mail. nextScreen
 * polls for the activity a screen starts, and pending reads the registration record kept in the
 * StandIn data for one address. Tests check which screen follows (verification code, login or user
 * form) and its extras, and two of them go on into VerificationCodeActivity and
 * RegisterUserActivity.
 */
package com.valtevel.brasarex.ui.login.create_account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseRegisterVerification;
import com.valtevel.brasarex.ui.login.create_account.register_user.RegisterUserActivity;
import com.valtevel.brasarex.ui.login.create_account.verification.VerificationCodeActivity;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.ApiUrls;
import app.util.LocalizedStrings;
import network.HttpTransport;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** An e-mail typed for a client's registration leads, by the server's answer, to its next screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        // ResponseLogin.clearInstance runs both before and after each test, so a login made in one
        // test cannot carry into the next.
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
     * The registration screen as the login screen opens it once the client code of the client that
     * takes registrations came back (ClientCodeActivity's answer, as the server gives it); then the
     * e-mail typed there and sent.
     */
    private RegisterActivity submit(String mail) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.client_code_button).performClick();
        // The code screen itself is never run; its started intent is kept only so receiveResult
        // can be matched to that request.
        Intent codeScreen = shadowOf(login).getNextStartedActivity();
        // The result passed back is parsed from a fetch made with the app's own URL builder, not
        // an object built in the test, so it matches what ClientCodeActivity would return for
        // "SURMAR".
        ResponseClientCode client = HttpTransport.parse(
                HttpTransport.fetch(ApiUrls.clientCodeUrl("SURMAR", "es", "1")), ResponseClientCode.class);
        shadowOf(login).receiveResult(codeScreen, Activity.RESULT_OK, new Intent().putExtra("clientCode", client));

        // Receiving the client code must reveal the register layout; if it stays hidden, the
        // register button step is meaningless.
        assertEquals(View.VISIBLE, login.findViewById(R.id.register_layout).getVisibility());
        login.findViewById(R.id.register_button).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());

        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.user_input)).setText(mail);
        screen.findViewById(R.id.next_button).performClick();
        return screen;
    }

    /**
     * Each pass idles the main looper, sleeps 20 ms and then asks for a started activity. It
     * returns null if nothing starts within 10 seconds, and callers then fail when they read its
     * component.
     */
    private static Intent nextScreen(Activity screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Returns null when the address has no pending entry, which the registered-mail test relies
     * on.
     */
    private JsonObject pending(String mail) {
        return standIn.data().section("registration").getAsJsonObject("pending").getAsJsonObject(mail);
    }

    @Test
    public void aNewMailOfTheClientsDomainGoesToItsCode() throws Exception {
        Intent next = nextScreen(submit("nuria.vidal@surmar.test"));

        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("nuria.vidal@surmar.test", next.getStringExtra("email"));
        assertEquals(202, ((ResponseClientCode) next.getSerializableExtra("client")).getClientId());
        // The verification code stored for the pending address must be exactly six digits.
        assertTrue(pending("nuria.vidal@surmar.test").get("code").getAsString().matches("\\d{6}"));
    }

    @Test
    public void aRegisteredMailGoesToTheLogin() throws Exception {
        Intent next = nextScreen(submit("marta.pons@surmar.test"));

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("marta.pons@surmar.test", next.getStringExtra("email"));
        // An address that is already registered must leave no pending entry behind.
        assertNull(pending("marta.pons@surmar.test"));
    }

    @Test
    public void aMailOfAnotherDomainGoesToTheUserForm() throws Exception {
        Intent next = nextScreen(submit("pau.serra@mail.test"));

        assertEquals(RegisterUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pau.serra@mail.test", next.getStringExtra("email"));
        // For an address outside the client's domain, the verification answer has state 0 and the
        // pending entry is stored with an empty code.
        assertEquals(0, ((ResponseRegisterVerification) next.getSerializableExtra("responseVerification")).getState());
        assertEquals("", pending("pau.serra@mail.test").get("code").getAsString());
    }

    @Test
    public void theMailedCodeGoesOnToTheUserForm() throws Exception {
        VerificationCodeActivity screen = Robolectric.buildActivity(VerificationCodeActivity.class,
                nextScreen(submit("nuria.vidal@surmar.test"))).setup().get();
        // The code is read from the first mail recorded for the address, so the test never depends
        // on how it is generated.
        String code = standIn.data().mailsTo("nuria.vidal@surmar.test").get(0).get("text").getAsString();
        EditText input = screen.findViewById(R.id.code_input);
        // Dropping the first character makes the code wrong, which must show
        // VERIFICATION_CODE_ERROR. The dialog is dismissed so the second attempt starts with no
        // dialog open.
        input.setText(code.substring(1));
        screen.findViewById(R.id.next_button).performClick();
        StandIn.dialogSaying(standIn.data().text("VERIFICATION_CODE_ERROR")).dismiss();

        input.setText(code);
        screen.findViewById(R.id.next_button).performClick();
        Intent next = nextScreen(screen);
        assertEquals(RegisterUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("nuria.vidal@surmar.test", next.getStringExtra("email"));
        assertEquals(202, ((ResponseClientCode) next.getSerializableExtra("client")).getClientId());
        // Only after the correct code is the pending entry marked verified.
        assertTrue(pending("nuria.vidal@surmar.test").get("verified").getAsBoolean());
    }

    @Test
    public void theUserFormCreatesTheAccountAndRegistrationCloses() throws Exception {
        RegisterActivity register = submit("pau.serra@mail.test");
        Intent form = nextScreen(register);
        RegisterUserActivity screen = Robolectric.buildActivity(RegisterUserActivity.class, form).setup().get();
        ((EditText) screen.findViewById(R.id.name_input)).setText("Pau Serra");
        ((EditText) screen.findViewById(R.id.password_input)).setText("Serra-2026");
        ((EditText) screen.findViewById(R.id.repeat_password_input)).setText("Serra-2062");
        screen.findViewById(R.id.create_button).performClick();
        StandIn.dialogSaying(LocalizedStrings.get("REGISTER_FORM_ERROR_PASS_DIFF")).dismiss();
        assertNull(standIn.data().userByMail("pau.serra@mail.test"));

        ((EditText) screen.findViewById(R.id.repeat_password_input)).setText("Serra-2026");
        screen.findViewById(R.id.create_button).performClick();
        // StandIn.waitUntil reports whether the screen finished in time, rather than asserting
        // inside it.
        assertTrue(StandIn.waitUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // the new user logs in with that password
        ResponseLogin login = HttpTransport.parse(HttpTransport.fetch(
                ApiUrls.loginUrl("", "pau.serra@mail.test", "Serra-2026", 202, "", "", "")), ResponseLogin.class);
        assertEquals(standIn.data().userByMail("pau.serra@mail.test").get("id").getAsString(), login.getId());

        // Handing RESULT_OK from the user form back to RegisterActivity must make the registration
        // screen finish too.
        shadowOf(register).receiveResult(form, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
    }

    @Test
    public void anEmptyMailIsRejectedWithoutAsking() throws Exception {
        RegisterActivity screen = submit("");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(LocalizedStrings.get("LOGIN_FORM_ERROR_MAIL") + "\n",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No started screen and an empty pending section show that the empty mail was rejected
        // before any request was made.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(standIn.data().section("registration").getAsJsonObject("pending").entrySet().isEmpty());
        assertFalse(screen.isFinishing());
    }
}
