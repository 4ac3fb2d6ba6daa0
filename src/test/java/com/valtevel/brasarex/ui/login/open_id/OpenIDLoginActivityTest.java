/*
 * Runs the OpenID sign-in end to end. signIn types the e-mail at LoginActivity, waits for it to
 * start an activity for result, and builds OpenIDLoginActivity from that request. It then waits
 * for the WebView the OpenID screen adds, and lets a ProviderPage turn the loaded provider URL
 * into a redirect. The redirect goes to the WebView's client as a main-frame navigation, and once
 * the OpenID screen finishes, its result code and intent are handed back to the login screen. The
 * default ProviderPage submits a login and password to the provider page over HTTP and reads the
 * redirect from its JSON answer; another test returns a fixed redirect with a code the provider
 * never gave.
 */
package com.valtevel.brasarex.ui.login.open_id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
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
import testsupport.StandIn;
import testsupport.TestKoin;

/**
 * OpenID: the client of the user's e-mail signs in at its provider (the stand-in); the user's
 * sign-in on the provider's page is what the test does, the rest (the code exchanged for tokens
 * through AppAuth, the tokens sent to the server) runs as the app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenIDLoginActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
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
     * The same polling as in the other login tests: the main looper is idled every 20 ms for up to
     * 10 seconds, and the final assertion fails the test if the condition never held.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static LoginActivity signIn(String mail, String login, String password) throws Exception {
        // The provider login is separate from the mail typed at the login screen, so a test can
        // sign in at the provider as a user other than the one whose client was chosen.
        return signIn(mail, page -> submit(page, Map.of("login", login, "password", password)));
    }

    /**
     * Stands for the user's action on the provider's page: it takes the URL the WebView loaded and
     * returns the URL the browser would be sent to next.
     */
    interface ProviderPage {
        String redirect(String pageUrl) throws Exception;
    }

    /** The e-mail typed at the login screen, the provider's page answered; the login screen gets the OpenID screen's result. */
    private static LoginActivity signIn(String mail, ProviderPage provider) throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.user_input)).setText(mail);
        screen.findViewById(R.id.next_button).performClick();
        // peek is used while polling so the request is not consumed before
        // getNextStartedActivityForResult takes it on the next line.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;

        OpenIDLoginActivity openId = Robolectric.buildActivity(OpenIDLoginActivity.class, request).setup().get();
        ViewGroup container = openId.findViewById(R.id.container);
        // The WebView appears in the container only after the main looper has run, so the test
        // waits for the first child before casting it.
        waitUntil(() -> container.getChildCount() > 0);
        WebView page = (WebView) container.getChildAt(0);
        String redirect = provider.redirect(shadowOf(page).getLastLoadedUrl());
        // Calling shouldOverrideUrlLoading directly plays the browser following the redirect, and
        // the app's WebViewClient continues the sign-in from that URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, navigation(redirect));
        waitUntil(openId::isFinishing);

        // The OpenID screen was built by hand rather than launched by the login screen, so its
        // result is delivered by hand against the same request intent.
        shadowOf(screen).receiveResult(request, shadowOf(openId).getResultCode(), shadowOf(openId).getResultIntent());
        return screen;
    }

    @Test
    public void theProvidersSignInLogsInAndOpensTheMainScreen() throws Exception {
        LoginActivity screen = signIn("marta.sol@cumbre.test", "marta.sol@cumbre.test", "Cumbre-77");
        waitUntil(screen::isFinishing);

        assertEquals(MainLeftActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("31", sessions.getString(CacheKeys.currentUserKey()));
        assertEquals("31", standIn.data().sessionUser(sessions.getString(CacheKeys.getSessionKey())).get("id").getAsString());
    }

    /** The provider signs in a user of another client: the server refuses the tokens for this client. */
    @Test
    public void tokensOfAnotherClientsUserAreRefused() throws Exception {
        // The login screen picked the client of the first address, but the provider signs in a
        // user of another client. The server must refuse the tokens, and no current user may be
        // stored.
        LoginActivity screen = signIn("marta.sol@cumbre.test", "ana.ruiz@norte.test", "Norte-2026");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(standIn.data().text("LOGIN_ERROR"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(null, SessionManager.getInstance(RuntimeEnvironment.getApplication()).getString(CacheKeys.currentUserKey()));
    }

    /** A code the provider never gave: the token exchange is refused and the login screen shows the login error. */
    @Test
    public void aCodeTheProviderRefusesShowsTheLoginError() throws Exception {
        // The redirect skips the provider's page and carries a code the provider never issued.
        LoginActivity screen = signIn("marta.sol@cumbre.test", page -> "com.valtevel.brasarex:/oauth2redirect?code=forged");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Here the expected text comes from LocalizedStrings rather than from the StandIn data's
        // text table.
        assertEquals(LocalizedStrings.get("LOGIN_ERROR"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    /** The provider's page, submitted with the user's entries: where it sends the browser. */
    private static String submit(String pageUrl, Map<String, String> entries) throws Exception {
        // Entries are appended with '&', so pageUrl must already carry a query string. Values are
        // URL-encoded as UTF-8, so "a@b" is sent as "a%40b". Map.of gives no fixed iteration
        // order, so the page must not depend on the order of the parameters.
        StringBuilder url = new StringBuilder(pageUrl);
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            url.append('&').append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // try-with-resources closes the stream. The answer must be a JSON object with a string
        // "redirect" field; otherwise parsing throws and the test fails.
        try (InputStream in = new URL(url.toString()).openStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.get("redirect").getAsString();
        }
    }

    /**
     * A minimal WebResourceRequest for a main-frame GET redirect, with no gesture and no headers,
     * built because shouldOverrideUrlLoading needs one and the test has no real navigation.
     */
    private static WebResourceRequest navigation(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
