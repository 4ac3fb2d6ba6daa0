/*
 * Drives the area wall screen under Robolectric, using WallScreens to open it and reach its wall
 * fragment, its tab layout and its feed list. Each test starts from a fresh key store with no
 * cached login. tearDown settles WallScreens first, then clears the session, the login singleton,
 * Koin and standIn, in that order.
 */
package com.valtevel.brasarex.ui.wall.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wall.feed.WallFragment;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** An area in its own screen: its wall with a tab per category and the first one's posts. */
@RunWith(RobolectricTestRunner.class)
public class WallActivityTest {

    /**
     * Made anew in every setUp and stopped in every tearDown, so one test's data edits never reach
     * another.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        // The login singleton is cleared before each test as well as after it, so the closing test
        // starts with no login however the previous test ended.
        ResponseLogin.clearInstance();
        standIn = new StandIn();
    }

    @After
    public void tearDown() throws InterruptedException {
        WallScreens.settle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void theAreaOpensWithItsTabsAndPosts() throws InterruptedException {
        WallScreens.logIn(standIn);
        WallActivity screen = WallScreens.openArea();
        TabLayout tabs = WallScreens.areaWall(screen).getView().findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        WallFragment feed = WallScreens.feed(screen);
        assertEquals(11, WallScreens.list(feed).getAdapter().getItemCount());
    }

    @Test
    public void withoutALoginTheScreenCloses() {
        // Nothing logs in here, so the area opened from this id and name JSON finishes at once;
        // the check relies on setUp having cleared any earlier login.
        assertTrue(WallScreens.openArea("{\"id\":\"11\",\"name\":\"General\"}").isFinishing());
    }
}
