/*
 * Checks the working-hours introduction for user 12, who is given an empty list of intervals in
 * setUp. The side-menu main screen starts it, back does not leave it before its last page, and
 * once it is finished a new main screen no longer starts it. HoursSession opens the screens, and
 * tearDown closes them all before the session, the login, Koin and standIn are cleared.
 */
package com.valtevel.brasarex.ui.working_hours.wh_introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.HoursSession.waitUntil;
import static testsupport.HoursSession.withText;

import android.content.Intent;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.HoursSession;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The working-hours introduction, which the side-menu main screen opens until it is seen to its end. */
@RunWith(RobolectricTestRunner.class)
public class WorkingHoursIntroductionActivityTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        HoursSession.logIn(standIn, "12");
        // Pau has registered nothing yet
        standIn.data().section("working_hours").getAsJsonObject("12").add("intervals", new JsonArray());
    }

    @After
    public void tearDown() throws InterruptedException {
        HoursSession.closeAll();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Drains the shadow's started Intents in order and returns the first one for the introduction,
     * or null if there is none. Other Intents are discarded along the way, so a later call sees
     * only what was started after this one.
     */
    private static Intent introduction(ShadowActivity screen) {
        for (Intent next = screen.getNextStartedActivity(); next != null; next = screen.getNextStartedActivity()) {
            if (WorkingHoursIntroductionActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void theIntroductionOpensUntilItIsSeenToItsEnd() throws InterruptedException {
        MainLeftActivity main = HoursSession.openSideMenu();
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the found Intent, because introduction() consumes
        // it and it cannot be read a second time.
        waitUntil(() -> (started[0] = introduction(shadowOf(main))) != null);
        WorkingHoursIntroductionActivity intro = HoursSession.open(WorkingHoursIntroductionActivity.class, started[0]);

        // opened by the main screen, it may not be left before its end
        intro.onBackPressed();
        assertFalse(intro.isFinishing());
        Button action = intro.findViewById(R.id.action_button);
        assertEquals(LocalizedStrings.get("NEXT"), action.getText().toString());
        // Two NEXT taps reach the last page, where the label turns to START, and a third tap
        // finishes the screen.
        action.performClick();
        action.performClick();
        assertEquals(LocalizedStrings.get("START"), action.getText().toString());
        action.performClick();
        assertTrue(intro.isFinishing());

        MainLeftActivity again = HoursSession.openSideMenu();
        // what's up has come: the side menu shows the working hours
        waitUntil(() -> withText(again.findViewById(R.id.header_layout), LocalizedStrings.get("WORKING_HOURS_OUT")) != null);
        // Null here means the second main screen started no introduction at all.
        assertNull(introduction(shadowOf(again)));
    }
}
