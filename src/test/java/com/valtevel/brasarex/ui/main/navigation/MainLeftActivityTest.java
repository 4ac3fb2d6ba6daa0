package com.valtevel.brasarex.ui.main.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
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
import testsupport.StandIn;
import testsupport.TestKoin;
import wall.area.AreaWallFragment;

/** S1/M1: with a stored login of menu type 1 the start opens the side-menu main screen on the area open last time. */
@RunWith(RobolectricTestRunner.class)
public class MainLeftActivityTest {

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

    @Test
    public void storedLoginOfMenuTypeOneOpensTheSideMenuScreenOnItsLastArea() throws Exception {
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        sessions.putString(CacheKeys.currentUserKey(), "u7");
        sessions.putString(CacheKeys.loginKey("u7"), "{\"id\":\"u7\",\"session_id\":\"s7\",\"config\":{\"menu_type\":1},"
                + "\"company\":{\"id\":\"c1\",\"areas\":[{\"id\":\"a1\",\"name\":\"News\"}]}}");
        // the area the user had open last time
        sessions.putString(CacheKeys.tokenKey("u7"), "a1");

        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent next = StandIn.nextScreen(splash);
        assertEquals(MainLeftActivity.class.getName(), next.getComponent().getClassName());

        MainLeftActivity main = Robolectric.buildActivity(MainLeftActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(main.isFinishing());
        assertNotNull(main.getSupportActionBar());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        assertTrue(shown instanceof AreaWallFragment);
        assertEquals("a1", main.getSelectedAreaId());
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }
}
