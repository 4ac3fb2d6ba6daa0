package com.melnenix.core.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnenix.core.common.CoreCommonModule;
import com.melnenix.core.common.coroutines.CoroutinesDispatcherModule;
import com.melnenix.core.config.data.ConfigDataModule;
import com.melnenix.core.config.data.local.ConfigLocalDataModule;
import com.melnenix.core.config.domain.ConfigDomainModule;
import com.melnenix.core.metrics.wall.data.WallMetricsDataModule;
import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDao;
import com.melnenix.core.metrics.wall.domain.WallMetricsDomainModule;
import com.melnenix.core.metrics.wall.domain.model.WallMetric;
import com.melnenix.core.metrics.wall.domain.usecases.AddWallMetric;
import com.melnenix.core.metrics.wall.domain.usecases.SendWallMetrics;
import com.valtevel.brasarex.AppModule;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.koin.ksp.generated.AppModuleGencom_valtevel_brasarexKt;
import org.koin.ksp.generated.ConfigDataModuleGencom_melnenix_core_config_dataKt;
import org.koin.ksp.generated.ConfigDomainModuleGencom_melnenix_core_config_domainKt;
import org.koin.ksp.generated.ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt;
import org.koin.ksp.generated.CoreCommonModuleGencom_melnenix_core_commonKt;
import org.koin.ksp.generated.CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt;
import org.koin.ksp.generated.WallMetricsDataModuleGencom_melnenix_core_metrics_wall_dataKt;
import org.koin.ksp.generated.WallMetricsDomainModuleGencom_melnenix_core_metrics_wall_domainKt;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;
import testsupport.Suspend;
import testsupport.TestKoin;
import wallmetrics.WallMetricsModules;

@RunWith(RobolectricTestRunner.class)
public class WallMetricsTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        TestKoin.start(
            AppModuleGencom_valtevel_brasarexKt.getModule(new AppModule()),
            CoreCommonModuleGencom_melnenix_core_commonKt.getModule(new CoreCommonModule()),
            CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt.getModule(new CoroutinesDispatcherModule()),
            ConfigDataModuleGencom_melnenix_core_config_dataKt.getModule(new ConfigDataModule()),
            ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt.getModule(new ConfigLocalDataModule()),
            ConfigDomainModuleGencom_melnenix_core_config_domainKt.getModule(new ConfigDomainModule()),
            standIn.httpClientModule(),
            WallMetricsDataModuleGencom_melnenix_core_metrics_wall_dataKt.getModule(new WallMetricsDataModule()),
            WallMetricsModules.getModule(),
            WallMetricsDomainModuleGencom_melnenix_core_metrics_wall_domainKt.getModule(new WallMetricsDomainModule()));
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
