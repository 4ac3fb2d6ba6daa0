package com.melnenix.core.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDao;
import com.melnenix.core.metrics.wall.domain.usecases.AddWallMetric;
import com.melnenix.core.metrics.wall.domain.usecases.SendWallMetrics;
import com.melnenix.core.metrics.wall.domain.usecases.SetGroupTimestamp;

import java.util.List;

import params.EventParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;
import testsupport.Suspend;
import testsupport.TestKoin;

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
