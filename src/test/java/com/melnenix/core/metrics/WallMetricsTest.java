package com.melnenix.core.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDao;
import com.melnenix.core.metrics.wall.domain.usecases.AddWallMetric;
import com.melnenix.core.metrics.wall.domain.usecases.SendWallMetrics;
import com.melnenix.core.metrics.wall.domain.usecases.SetGroupTimestamp;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import params.EventParams;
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
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void queuedMetricsAreSentToTheServerAndThenDeleted() throws Exception {
        AddWallMetric addWallMetric = KoinJavaComponent.get(AddWallMetric.class);
        SendWallMetrics sendWallMetrics = KoinJavaComponent.get(SendWallMetrics.class);
        WallMetricDao dao = KoinJavaComponent.get(WallMetricDao.class);

        SetGroupTimestamp setGroupTimestamp = KoinJavaComponent.get(SetGroupTimestamp.class);
        Suspend.run(c -> setGroupTimestamp.invoke(7, System.currentTimeMillis(), c));
        Suspend.run(c -> addWallMetric.invoke(new EventParams(31, 4, null, null), c));
        Suspend.run(c -> addWallMetric.invoke(new EventParams(32, 5, 900, 12), c));
        assertEquals(2, ((List<?>) Suspend.run(c -> dao.getWallMetrics(c))).size());

        Suspend.run(c -> sendWallMetrics.invoke(true, c));

        assertEquals(2, standIn.endpoints.wallMetrics().size());
        JsonObject event = standIn.endpoints.wallMetrics().get(1);
        assertEquals(7, event.get("groupId").getAsInt());
        assertEquals(32, event.get("value").getAsInt());
        assertEquals(900, event.get("pageId").getAsInt());
        assertTrue(((List<?>) Suspend.run(c -> dao.getWallMetrics(c))).isEmpty());
    }

    @Test
    public void thePostsShownWholeOnAWallAreSentAsTheUserLeavesIt() throws Exception {
        // Luis is in the wall-visualizations experiment (seed-metrics.json)
        standIn.logIn("8");
        RecyclerView list = WallScreens.list(WallScreens.feed(WallScreens.openArea()));
        list.smoothScrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WallScreens.settle();
        // he leaves the wall: the app sends the posts he saw, in the area General (11)
        Screens.closeAll();
        StandIn.waitUntil(() -> !standIn.endpoints.wallMetrics().isEmpty());
        List<String> seen = new ArrayList<>();
        for (JsonObject metric : standIn.endpoints.wallMetrics()) {
            assertEquals(11, metric.get("groupId").getAsInt());
            seen.add(metric.get("value").getAsString());
        }
        assertTrue(seen.toString(), seen.contains("1012") && seen.contains("1008"));
        assertEquals(standIn.data().userById("8").get("client_id").getAsString(), standIn.endpoints.wallMetricsClients().get(0));
    }

    @Test
    public void metricsStayStoredWhenTheServerCannotBeReached() throws Exception {
        AddWallMetric addWallMetric = KoinJavaComponent.get(AddWallMetric.class);
        SendWallMetrics sendWallMetrics = KoinJavaComponent.get(SendWallMetrics.class);
        WallMetricDao dao = KoinJavaComponent.get(WallMetricDao.class);
        Suspend.run(c -> addWallMetric.invoke(new EventParams(31, 4, null, null), c));
        standIn.stop();

        Suspend.run(c -> sendWallMetrics.invoke(false, c));

        assertEquals(1, ((List<?>) Suspend.run(c -> dao.getWallMetrics(c))).size());
    }
}
