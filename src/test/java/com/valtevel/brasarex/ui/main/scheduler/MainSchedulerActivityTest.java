/*
 * Robolectric tests for the schedule main screen, which opens when client 101's config has
 * menu_type 2. open sets the tab list in that config, logs user 7 in through the login screen,
 * starts the splash, and opens the screen its next intent names. The tests check which tabs show,
 * by their localized texts, and what each tab starts. They also check which toolbar items the
 * options menu leaves visible, since the profile and notifications appear either as tabs or in the
 * toolbar. The last test follows an account change offered in a dialog, and the status bar colour
 * that comes with it.
 */
package com.valtevel.brasarex.ui.main.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.notifications.NotificationsActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.LocalizedStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import session.SessionManager;
import testsupport.Screens;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import workinghours.WorkingHoursFragment;

/** The schedule main screen's tabs are the client's config tabs, and each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainSchedulerActivityTest {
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
     * Takes the tabs as a JSON array string, where '[]' gives a screen with no tabs. Returns after
     * idling, so the working hours fragment is attached.
     */
    private MainSchedulerActivity open(String tabs) throws InterruptedException {
        // Ana's company has the schedule main screen with these tabs when she logs in
        JsonObject config = standIn.data().clientById(101).getAsJsonObject("config");
        // Menu type 2 routes the splash to this screen.
        config.addProperty("menu_type", 2);
        config.add("tabs", JsonParser.parseString(tabs));
        standIn.logInOnLoginScreen("7");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainSchedulerActivity main = Screens.open(MainSchedulerActivity.class, StandIn.nextScreen(splash));
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Depth-first search for the first TextView that shows exactly the given text, or null.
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

    @Test
    public void theConfigTabsShowTheScheduleAndOpenTheProfileAndTheNotifications() throws Exception {
        // With all three tab types, the schedule, profile and notification tabs all show.
        MainSchedulerActivity main = open("[{\"type\":1},{\"type\":2},{\"type\":3}]");
        // Searching from the window's root view also covers the tabs outside content_frame.
        View root = main.findViewById(R.id.content_frame).getRootView();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WorkingHoursFragment);
        assertNotNull(findText(root, LocalizedStrings.get("SCHEDULE_REGISTRY")));
        // Each tab click records one started intent, read back in the order the clicks happened.
        findText(root, LocalizedStrings.get("MY_PROFILE")).performClick();
        assertEquals(ProfileActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        findText(root, LocalizedStrings.get("NOTIFICATIONS")).performClick();
        assertEquals(NotificationsActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the profile and notifications have their tabs: the toolbar does not offer them again
        RoboMenu menu = new RoboMenu(main);
        // Create, then prepare, in the framework's order, so visibility reflects any change
        // prepare makes.
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.notifications_option).isVisible());
        assertFalse(menu.findItem(R.id.menu_profile_perfil).isVisible());
        // The working hours item stays in the toolbar even while the schedule tab shows.
        assertTrue(menu.findItem(R.id.menu_profile_working_hours).isVisible());
    }

    @Test
    public void withoutTabsTheToolbarOffersTheProfileAndTheNotifications() throws Exception {
        MainSchedulerActivity main = open("[]");
        View root = main.findViewById(R.id.content_frame).getRootView();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WorkingHoursFragment);
        // Without tabs, no profile tab text exists anywhere in the window.
        assertNull(findText(root, LocalizedStrings.get("MY_PROFILE")));
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        // With no tabs, the toolbar offers both the notifications and the profile instead.
        assertTrue(menu.findItem(R.id.notifications_option).isVisible());
        assertTrue(menu.findItem(R.id.menu_profile_perfil).isVisible());
    }

    @Test
    public void anAccountChangeTakesTheColoursOfTheAccountChangedTo() throws Exception {
        // Ana has logged in on this phone before Marta, whose company has the schedule main screen
        standIn.logInOnLoginScreen("7");
        // The second login, user 9, is the latest one. Its intent is for the schedule screen that
        // user 9's company uses.
        Intent marta = standIn.logInOnLoginScreen("9");
        // a notice for Ana opens Marta's screen, which offers to change to Ana's account
        MainSchedulerActivity main = Screens.open(MainSchedulerActivity.class, marta.putExtra("user_id", "7"));
        // The expected text is the localized message with user 7's mail filled in; the dialog is
        // matched by this text.
        String offer = AppUtils.fillPlaceholder(LocalizedStrings.get("ACCOUNT_CHANGED_MSG"), "ana.ruiz@norte.test");
        // A one-element array lets the lambda hand out the dialog it found, since captured locals
        // must be effectively final.
        AlertDialog[] change = new AlertDialog[1];
        assertTrue(StandIn.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a showing AlertDialog with exactly this message counts; other dialogs shown
                // during the start are passed over.
                if (dialog instanceof AlertDialog && dialog.isShowing() && offer.equals(
                        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString())) {
                    change[0] = (AlertDialog) dialog;
                }
            }
            return change[0] != null;
        }));
        change[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the screen takes the accent colour of Ana's company
        assertTrue(StandIn.waitUntil(() -> main.getWindow().getStatusBarColor() == Color.parseColor("#FFB300")));
    }
}
