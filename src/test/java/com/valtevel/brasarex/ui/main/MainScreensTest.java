package com.valtevel.brasarex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.messenger.MainMessengerActivity;
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;
import wall.area.AreaWallFragment;
import workinghours.WorkingHoursFragment;

/** S1/M2/M3: a stored login of menu type 2 or 3 opens the schedule or the conversations main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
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

    private AppCompatActivity openMain(int menuType, Class<? extends AppCompatActivity> expected)
            throws InterruptedException {
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        sessions.putString(CacheKeys.currentUserKey(), "u7");
        sessions.putString(CacheKeys.loginKey("u7"), "{\"id\":\"u7\",\"session_id\":\"s7\",\"config\":{\"menu_type\":"
                + menuType + ",\"tabs\":[{\"type\":1},{\"type\":3}]},\"company\":{\"id\":\"c1\",\"areas\":[]}}");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = StandIn.nextScreen(splash);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        AppCompatActivity main = Screens.open(expected, next);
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
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) instanceof AreaWallFragment);
    }
}
