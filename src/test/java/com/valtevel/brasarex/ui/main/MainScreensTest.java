/*
 * Robolectric tests that drive a login through the splash screen and check which main screen and
 * first fragment open for a client's menu type. openMain edits client 101's config in the standIn
 * data, logs user 7 in through the login screen, starts the splash, and asserts which activity the
 * splash's next intent names before opening it. setUp installs the key store fake and a fresh
 * standIn before each test. tearDown clears the session, the cached login and the Koin container,
 * so one test's login does not reach the next.
 */
package com.valtevel.brasarex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.messenger.MainMessengerActivity;
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;
import wall.area.AreaWallFragment;
import workinghours.WorkingHoursFragment;

/** With a login of menu type 2 or 3 the start opens the schedule or the conversations main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    /**
     * Created fresh in setUp and stopped in tearDown; its data() is edited before the login, so
     * the login that follows sees the change.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        standIn = new StandIn();
        standIn.useAsHost();
        ResponseLogin.clearInstance();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Returns the opened main screen after the looper has idled. It fails the test first if the
     * splash routes to a screen other than the expected one.
     */
    private AppCompatActivity openMain(int menuType, Class<? extends AppCompatActivity> expected)
            throws InterruptedException {
        // Ana's company has this main screen, with the working hours and conversations tabs, when she logs in
        JsonObject config = standIn.data().clientById(101).getAsJsonObject("config");
        // The menu type picks the main screen: the tests below show that 2 gives the scheduler and
        // 3 the messenger.
        config.addProperty("menu_type", menuType);
        // Tab types 1 and 3 are set the same for every call, so only menu_type differs between the
        // tests.
        config.add("tabs", JsonParser.parseString("[{\"type\":1},{\"type\":3}]"));
        standIn.logInOnLoginScreen("7");
        // An ACTION_MAIN start, as from a launcher; setup() takes the splash through create, start
        // and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = StandIn.nextScreen(splash);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        AppCompatActivity main = Screens.open(expected, next);
        // Idles the main looper so that posted work, such as fragment transactions, is done before
        // the caller looks up fragments.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void menuTypeTwoOpensTheScheduleWithItsWorkingHours() throws Exception {
        AppCompatActivity main = openMain(2, MainSchedulerActivity.class);
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WorkingHoursFragment);
    }

    @Test
    public void menuTypeThreeOpensTheConversationsArea() throws Exception {
        AppCompatActivity main = openMain(3, MainMessengerActivity.class);
        assertFalse(main.isFinishing());
        // The messenger screen hosts its wall in fragment_container_view, while the scheduler uses
        // content_frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof AreaWallFragment);
    }

    @Test
    public void theConversationsScreenMenuOpensTheProfile() throws Exception {
        AppCompatActivity main = openMain(3, MainMessengerActivity.class);
        // Looks the item up in the toolbar's own menu and checks that it is shown before clicking
        // it.
        MenuItem profile = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_settings_profile);
        assertTrue(profile.isVisible());
        // Robolectric records the started intent instead of opening the screen, so the next
        // started activity names the profile screen.
        shadowOf(main).clickMenuItem(R.id.menu_settings_profile);
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
