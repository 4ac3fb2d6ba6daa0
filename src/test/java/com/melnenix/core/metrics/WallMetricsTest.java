package com.melnenix.core.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDao;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.StandIn;
import testsupport.Suspend;
import testsupport.TestKoin;
import testsupport.WallScreens;

@RunWith(RobolectricTestRunner.class)
public class WallMetricsTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.startApp();
    }

    @After
    public void tearDown() throws Exception {
        // The session and the cached login are cleared before Koin stops, so a later test does not
        // start logged in.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void thePostsShownWholeOnAWallAreSentAsTheUserLeavesIt() throws Exception {
        seeLuisWall();
        // he leaves the wall: the app sends the posts he saw, in the area General (11), and deletes them
        Screens.closeAll();
        StandIn.waitUntil(() -> !standIn.endpoints.wallMetrics().isEmpty());
        List<String> seen = new ArrayList<>();
        for (JsonObject metric : standIn.endpoints.wallMetrics()) {
            assertEquals(11, metric.get("groupId").getAsInt());
            seen.add(metric.get("value").getAsString());
        }
        // The seen list is the failure message, so a miss shows which values did arrive.
        assertTrue(seen.toString(), seen.contains("1012") && seen.contains("1008"));
        assertEquals(standIn.data().userById("8").get("client_id").getAsString(), standIn.endpoints.wallMetricsClients().get(0));
        // Local deletion follows the send, so the test waits for the count to reach zero instead
        // of reading it once.
        assertTrue(StandIn.waitUntil(() -> storedMetrics() == 0));
    }

    @Test
    public void metricsStayStoredWhenTheServerCannotBeReached() throws Exception {
        seeLuisWall();
        standIn.stop();

        Screens.closeAll();

        assertTrue(storedMetrics() > 0);
    }

    private void seeLuisWall() throws Exception {
        // Luis is in the wall-visualizations experiment (seed-metrics.json)
        standIn.logIn("8");
        RecyclerView list = WallScreens.list(WallScreens.feed(WallScreens.openArea()));
        // Scrolling to position 4, then idling one second of looper time, shows several posts in
        // full, and those are what get recorded.
        list.smoothScrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WallScreens.settle();
    }

    private int storedMetrics() {
        WallMetricDao dao = KoinJavaComponent.get(WallMetricDao.class);
        try {
            // Any exception from the DAO call is rethrown as an AssertionError, so callers,
            // including the waitUntil lambda, handle no checked exceptions.
            return ((List<?>) Suspend.run(c -> dao.getWallMetrics(c))).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
