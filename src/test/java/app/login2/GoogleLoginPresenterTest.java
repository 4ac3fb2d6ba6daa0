/*
 * Runs the Google login from the login screen to the main screen. The test stands in for Google's
 * sign-in screen by delivering an account with a built id token. setUp first runs the splash
 * screen, so the translation table is loaded before any login screen is built. The test then types
 * an email, waits for the sign-in request and answers it. It checks that the login screen hands
 * over to MainLeftActivity with user 41 stored both in the local session and in standIn's session
 * record.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import java.nio.charset.StandardCharsets;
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

/**
 * Google: Google's sign-in screen answers with the account (delivered by the test); its id
 * token goes to the server for the server's token, and that token logs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginPresenterTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Makes standIn the host the app talks to for this test.
        standIn.useAsHost();
        // the start loads the translation table, which the screens' texts are built from
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        StandIn.nextScreen(splash);
        // the login screen it opened is no result the login screen waits for
        shadowOf(splash).getNextStartedActivityForResult();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Polls every 20 ms for up to 10 seconds and idles the main looper on each turn, so callbacks
     * posted from background work get to run. The final assert turns a timeout into a failure
     * instead of a hang.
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
    public void theGoogleAccountsTokenLogsInAndOpensTheMainScreen() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.user_input)).setText("pablo.vera@valle.test");
        screen.findViewById(R.id.next_button).performClick();
        // Pressing next with a typed email starts Google sign-in for a result. The test waits
        // until that request is queued.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;

        // Seconds since the epoch. The token is issued now and expires 3600 seconds later, so it
        // is still valid when read.
        long now = System.currentTimeMillis() / 1000;
        // The claims carry the issuer, audience, subject 1170 and the same email that was typed on
        // the screen.
        String idToken = jwt("{\"iss\":\"https://accounts.google.com\",\"aud\":\"404-valle.apps.googleusercontent.com\","
                + "\"sub\":\"1170\",\"email\":\"pablo.vera@valle.test\",\"iat\":" + now + ",\"exp\":" + (now + 3600) + "}");
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1170\",\"tokenId\":\"" + idToken + "\","
                + "\"email\":\"pablo.vera@valle.test\",\"expirationTime\":\"" + (now + 3600) + "\","
                + "\"obfuscatedIdentifier\":\"1170\",\"grantedScopes\":[\"email\",\"openid\"]}");
        // The account and a success status go under the googleSignInAccount and googleSignInStatus
        // extras of the answer.
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivers RESULT_OK to the request the screen made. The screen then sends the id token to
        // the server and finishes once logged in.
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, answer);
        waitUntil(screen::isFinishing);

        assertEquals(MainLeftActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // 41 is the server's user for this account. It differs from the Google subject 1170, so it
        // can only come from the server's answer.
        assertEquals("41", sessions.getString(CacheKeys.currentUserKey()));
        assertEquals("41", standIn.data().sessionUser(sessions.getString(CacheKeys.getSessionKey())).get("id").getAsString());
    }

    /**
     * Builds a three-part token of URL-safe Base64 with no padding and no line breaks: a header
     * naming RS256, the given claims, and a fixed third part.
     */
    private static String jwt(String claims) {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".c2lnbmF0dXJl";
    }
}
