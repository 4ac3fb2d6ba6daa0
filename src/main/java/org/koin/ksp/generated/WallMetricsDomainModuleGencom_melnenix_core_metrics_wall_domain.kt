/*
 * Registers the three wall metric use cases as lazy Koin singletons, each built around
 * WallMetricsRepository and exposed under both its Default class and its use case interface.
 * Sending also needs a GetVisualizationsCounter, and the extension function at the end returns the
 * finished module.
 */
package org.koin.ksp.generated

import com.melnenix.core.metrics.wall.domain.WallMetricsDomainModule
import com.melnenix.core.metrics.wall.domain.usecases.AddWallMetricDefault
import com.melnenix.core.metrics.wall.domain.usecases.SendWallMetricsDefault
import com.melnenix.core.metrics.wall.domain.usecases.SetGroupTimestampDefault
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import com.melnenix.core.metrics.wall.domain.WallMetricsRepository
import usecase.GetVisualizationsCounter
import com.melnenix.core.metrics.wall.domain.usecases.AddWallMetric
import com.melnenix.core.metrics.wall.domain.usecases.SendWallMetrics
import com.melnenix.core.metrics.wall.domain.usecases.SetGroupTimestamp

val com_melnenix_core_metrics_wall_domain_WallMetricsDomainModule: Module = module {
	    
	    single<AddWallMetricDefault>(
		    qualifier = null,
		    createdAtStart = false
		) {
            // When the repository is the singleton from the data module, this use case and the two
            // below all work on that same repository instance.
            AddWallMetricDefault(
			    get<WallMetricsRepository>()
			    )
        }.bind(AddWallMetric::class)
	    
	    // GetVisualizationsCounter is not declared here; it must be supplied by another module before
	    // first lookup.
	    single<SendWallMetricsDefault>(
		    qualifier = null,
		    createdAtStart = false
		) {
            SendWallMetricsDefault(
			    get<WallMetricsRepository>(),
			    get<GetVisualizationsCounter>()
			    )
        }.bind(SendWallMetrics::class)
	    
	    single<SetGroupTimestampDefault>(
		    qualifier = null,
		    createdAtStart = false
		) {
            SetGroupTimestampDefault(
			    get<WallMetricsRepository>()
			    )
        }.bind(SetGroupTimestamp::class)
	}

/**
 * Returns the same top level Module object on every call; the receiver itself is never read.
 */
fun WallMetricsDomainModule.getModule(): Module {
    return com_melnenix_core_metrics_wall_domain_WallMetricsDomainModule
}
