package com.valtevel.brasarex.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valtevel.brasarex.AndroidApplication;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager;
import app.util.LocalizedStrings;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/**
 * The app starts from its manifest's launcher and routes to login (with a stored login to the
 * main screen of its menu type: MainScreensTest, MainLeftActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        server = new StandIn();
        server.useAsHost();
    }

    @After
    public void tearDown() throws InterruptedException {
        // SessionManager is one per process: what a test stored must not reach the next one.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        server.stop();
        TestKoin.stop();
    }

    /** The launcher that the manifest declares, started with the given action and data. */
    private Activity launch(String action, Uri data) throws ClassNotFoundException {
        // Fails at once unless the running application is AndroidApplication, so the test runs
        // with the manifest's application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidApplication);
        // getLaunchIntentForPackage resolves the activity the manifest marks as the launcher. Its
        // component is reused with the action and data given, and its class is loaded by name, so
        // no screen class is named in the test.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent intent = new Intent(action, data).setComponent(launcher.getComponent());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void withoutStoredLoginTheLauncherOpensLoginWithTheLink() throws Exception {
        Activity splash = launch(Intent.ACTION_VIEW, Uri.parse("https://links.example/post/7"));

        // nextScreen gives the intent the splash screen started, and its data string must be the
        // same link unchanged.
        Intent next = StandIn.nextScreen(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://links.example/post/7", next.getDataString());
        assertTrue(splash.isFinishing());
        // The texts of the login screen are the server's.
        assertEquals("I have a client code", LocalizedStrings.get("LOGIN_HAVE_CLIENT_CODE"));
    }
}
