/*
 * Robolectric tests of the side-menu main screen, run against a StandIn whose JSON data the app's
 * requests read and change. setUp installs a fake key store, starts the StandIn with useAsHost and
 * clears any loaded login. tearDown clears the session, the login, the fake push token and Koin,
 * then stops the StandIn. Each test logs user 7 in, either on the login screen or directly. It
 * follows the splash's next intent into MainLeftActivity, then uses StandIn.waitUntil to wait for
 * asynchronous replies before checking the menu, the selected area, the fragment in mainFrame, the
 * activities started, or the server data.
 */
package com.valtevel.brasarex.ui.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.share.ShareActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;
import com.valtevel.brasarex.ui.whatsup.WhatsupActivity;

import app.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.ShadowFirebaseMessaging;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;
import wall.area.AreaWallFragment;

/** A login of menu type 1 opens the side-menu main screen, and the next start opens it on the area open last time. */
@RunWith(RobolectricTestRunner.class)
public class MainLeftActivityTest {

    /**
     * A new one is created in every setUp and stopped last in tearDown.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        standIn = new StandIn();
        standIn.useAsHost();
        // Cleared here and again in tearDown, so a login from another test in the same process is
        // not loaded.
        ResponseLogin.clearInstance();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        // The fake token is static, so one test setting it would otherwise carry into the next.
        ShadowFirebaseMessaging.token = null;
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void theLoginOpensTheSideMenuScreenAndTheStartReopensItOnItsLastArea() throws Exception {
        // Logs user 7 in through the login screen and returns the intent that screen started next.
        Intent next = standIn.logInOnLoginScreen("7");
        assertEquals(MainLeftActivity.class.getName(), next.getComponent().getClassName());
        // The session id from the login is kept so the refresh on start can be detected by a
        // different id.
        String loginSession = ResponseLogin.loadInstance(RuntimeEnvironment.getApplication()).getSessionId();
        MainLeftActivity main = Screens.open(MainLeftActivity.class, next);
        // its start refreshes the login with the mail and password the login stored
        assertTrue(StandIn.waitUntil(() -> ResponseLogin.loadInstance(main) != null
                && !loginSession.equals(ResponseLogin.loadInstance(main).getSessionId())));
        assertFalse(main.isFinishing());
        View menu = main.findViewById(R.id.navigation_view);
        // The menu is filled from an asynchronous reply, so the test waits for its General entry
        // before clicking it.
        assertTrue(StandIn.waitUntil(() -> findText(menu, "General") != null));
        findText(menu, "General").performClick();
        // Runs the fragment change that the menu click posted.
        ShadowLooper.idleMainLooper();
        // Closes every open screen, so the start that follows begins from the splash.
        Screens.closeAll();

        // the next start opens it on the area open last time
        MainLeftActivity again = Screens.open(MainLeftActivity.class,
                StandIn.nextScreen(Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get()));
        ShadowLooper.idleMainLooper();
        assertFalse(again.isFinishing());
        // After a fresh start, the area chosen last time is restored into mainFrame with its id
        // 11, and the drawer stays closed.
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof AreaWallFragment);
        assertEquals("11", again.getSelectedAreaId());
        assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aStartWhoseRenewedLoginAddsATabOpensTheLastAreaAgain() throws Exception {
        // Ana's company has one tab when she logs in, and she opens General
        JsonArray tabs = standIn.data().clientById(101).getAsJsonObject("config").getAsJsonArray("tabs");
        tabs.add(tab(0));
        Intent next = standIn.logInOnLoginScreen("7");
        String loginSession = ResponseLogin.loadInstance(RuntimeEnvironment.getApplication()).getSessionId();
        MainLeftActivity main = Screens.open(MainLeftActivity.class, next);
        assertTrue(StandIn.waitUntil(() -> ResponseLogin.loadInstance(main) != null
                && !loginSession.equals(ResponseLogin.loadInstance(main).getSessionId())));
        View menu = main.findViewById(R.id.navigation_view);
        assertTrue(StandIn.waitUntil(() -> findText(menu, "General") != null));
        findText(menu, "General").performClick();
        ShadowLooper.idleMainLooper();
        Screens.closeAll();

        // the company adds a second tab: the next start opens General from the stored login, and its
        // renewed login, which brings the tab, rebuilds the menu and opens General again
        tabs.add(tab(1));
        // The controller is built without setup so that the callback below is registered before
        // onCreate adds any fragment; registering after setup would miss the first wall.
        ActivityController<MainLeftActivity> again = Robolectric.buildActivity(MainLeftActivity.class,
                StandIn.nextScreen(Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get()));
        List<Fragment> walls = new ArrayList<>();
        again.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle state) {
                if (fragment instanceof AreaWallFragment) {
                    walls.add(fragment);
                }
            }
        }, false);
        again.setup();
        // Two walls are expected: one opened from the stored login, and one opened after the
        // renewed login rebuilds the menu.
        assertTrue(StandIn.waitUntil(() -> walls.size() == 2));
        // assertSame checks that the wall now shown is the second one created, not the first.
        assertSame(walls.get(1), again.get().getSupportFragmentManager().findFragmentById(R.id.mainFrame));
        assertEquals("11", again.get().getSelectedAreaId());
        // This screen was built directly rather than through Screens.open, so it is taken down
        // here.
        again.pause().stop().destroy();
    }

    /**
     * Builds a tab of the given type with menu_visibility 1, as appended to the client's tab list
     * above.
     */
    private static JsonObject tab(int type) {
        JsonObject tab = new JsonObject();
        tab.addProperty("type", type);
        tab.addProperty("menu_visibility", 1);
        return tab;
    }

    /** The screen the main screen opens for the intent the splash was started with. */
    private Intent routed(Intent toSplash) throws Exception {
        // Logs user 7 in directly, without the login screen, so the splash finds a stored login.
        standIn.logIn("7");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        MainLeftActivity main = Screens.open(MainLeftActivity.class, StandIn.nextScreen(splash));
        ShadowLooper.idleMainLooper();
        // besides the what's-up screen that Ana's waiting legal text opens
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        return next != null && next.getComponent() != null && WhatsupActivity.class.getName().equals(next.getComponent().getClassName())
                ? Shadows.shadowOf(main).getNextStartedActivity() : next;
    }

    @Test
    public void aShareHandedOnByTheSplashOpensTheShareScreen() throws Exception {
        Intent share = routed(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"));
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The MIME type of the shared intent reaches the share screen as the share_type extra.
        assertEquals("text/plain", share.getStringExtra("share_type"));
        assertEquals("Look at this", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aDeepLinkHandedOnByTheSplashIsOpened() throws Exception {
        Intent link = routed(new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/wall/a1")));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The deep link keeps the splash intent's action and data unchanged.
        assertEquals("https://portal.example/wall/a1", link.getDataString());
    }

    /** Ana's login, and the main screen that the next start opens. */
    private MainLeftActivity openStoredLogin() throws Exception {
        // Same stored login as in routed, but the splash starts with ACTION_MAIN, as it does from
        // the launcher.
        standIn.logIn("7");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        return Screens.open(MainLeftActivity.class, StandIn.nextScreen(splash));
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text,
     * or null; for example it matches "General" but not "General news".
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean started(ShadowActivity shadow, Class<?> screen) {
        // Drains the shadow's queue of started intents until one matches the screen's class name,
        // or returns false once the queue is empty. Every intent it reads is consumed, so when it
        // runs inside waitUntil, each poll sees only intents started since the previous poll.
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refreshOnStartFillsTheMenuAndRunsWhatsupWorkingHoursAndPushToken() throws Exception {
        // Set before the screen opens, so the token is already there when the start reads it.
        ShadowFirebaseMessaging.token = "fcm-ana-1";
        MainLeftActivity main = openStoredLogin();
        View menu = main.findViewById(R.id.navigation_view);

        assertTrue(StandIn.waitUntil(() -> findText(menu, "General") != null));
        // The server records the token under the user id 7 in its push_tokens section.
        assertTrue(StandIn.waitUntil(() -> standIn.data().section("push_tokens").has("7")));
        assertEquals("fcm-ana-1", standIn.data().section("push_tokens").getAsJsonObject("7").get("token").getAsString());
        // the legal text waiting for Ana opens the what's-up screen; she is checked in (each comes with
        // an answer of its own, which may reach the main looper after the push token reached the server)
        assertTrue(StandIn.waitUntil(() -> started(Shadows.shadowOf(main), WhatsupActivity.class)));
        // The check-in state appears as the localized WORKING_HOURS_IN text somewhere under the
        // header layout.
        assertTrue(StandIn.waitUntil(() -> findText(main.findViewById(R.id.header_layout), LocalizedStrings.get("WORKING_HOURS_IN")) != null));

        findText(menu, "General").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("11", main.getSelectedAreaId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof AreaWallFragment);
    }

    @Test
    public void refreshOfAnAccountRemovedSinceLogsOut() throws Exception {
        standIn.logIn("7");
        // The user is removed on the server after login, so the stored login on the phone is kept
        // but its refresh on start no longer finds the account.
        standIn.data().list("users").remove(standIn.data().userById("7"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainLeftActivity main = Screens.open(MainLeftActivity.class, StandIn.nextScreen(splash));
        assertTrue(StandIn.waitUntil(main::isFinishing));
        Intent login = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Besides opening the login screen, the stored login has been removed, so loading it gives
        // null.
        assertNull(ResponseLogin.loadInstance(RuntimeEnvironment.getApplication()));
    }
}
