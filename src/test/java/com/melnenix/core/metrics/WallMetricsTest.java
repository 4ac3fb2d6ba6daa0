package com.melnenix.core.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDao;
import com.melnenix.core.metrics.wall.domain.model.WallMetric;
import com.melnenix.core.metrics.wall.domain.usecases.AddWallMetric;
import com.melnenix.core.metrics.wall.domain.usecases.SendWallMetrics;

import java.util.List;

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

        Suspend.run(c -> addWallMetric.invoke(new WallMetric(7, 1000L, "view", "post-31", 2, 55), c));
        Suspend.run(c -> addWallMetric.invoke(new WallMetric(7, 2000L, "view", "post-32", 2, 55), c));
        assertEquals(2, ((List<?>) Suspend.run(c -> dao.getWallMetrics(c))).size());

        Suspend.run(c -> sendWallMetrics.invoke(true, c));

        assertEquals(2, standIn.endpoints.wallMetrics().size());
        assertEquals("post-32", standIn.endpoints.wallMetrics().get(1).get("value").getAsString());
        assertTrue(((List<?>) Suspend.run(c -> dao.getWallMetrics(c))).isEmpty());
    }
}
