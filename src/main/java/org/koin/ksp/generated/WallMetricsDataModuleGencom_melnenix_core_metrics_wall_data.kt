/*
 * Wires the wall metrics data layer into Koin: a repository assembled from local, remote and group
 * timestamp data sources, each of which is its own singleton backed by a DAO or an HttpClient.
 * Every definition is keyed by its concrete class and also bound to its interface, so both lookups
 * return one shared instance. Nothing is built until first requested, which is why the declaration
 * order here does not matter.
 */
package org.koin.ksp.generated

import io.ktor.client.HttpClient
import com.melnenix.core.metrics.wall.data.WallMetricsDataModule
import com.melnenix.core.metrics.wall.data.WallMetricsRepositoryDefault
import com.melnenix.core.metrics.wall.data.local.datasources.GroupTimestampDataSourceDefault
import com.melnenix.core.metrics.wall.data.local.datasources.WallMetricsLocalDataSourceDefault
import com.melnenix.core.metrics.wall.data.remote.WallMetricsRemoteDataSourceDefault
import com.melnenix.core.metrics.wall.data.local.dao.GroupTimestampDao
import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDao
import com.melnenix.core.metrics.wall.data.local.GroupTimestampDataSource
import com.melnenix.core.metrics.wall.data.local.WallMetricsLocalDataSource
import com.melnenix.core.metrics.wall.data.remote.WallMetricsRemoteDataSource
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import com.melnenix.core.metrics.wall.domain.WallMetricsRepository

val com_melnenix_core_metrics_wall_data_WallMetricsDataModule: Module = module {
	    
	    single<WallMetricsRepositoryDefault>(
		    qualifier = null,
		    createdAtStart = false
		) {
            // Dependencies are fetched by interface, relying on the bind calls below to map each
            // one to its Default singleton.
            WallMetricsRepositoryDefault(
			    get<WallMetricsLocalDataSource>(),
			    get<WallMetricsRemoteDataSource>(),
			    get<GroupTimestampDataSource>()
			    )
        }.bind(WallMetricsRepository::class)
	    
	    single<GroupTimestampDataSourceDefault>(
		    qualifier = null,
		    createdAtStart = false
		) {
            GroupTimestampDataSourceDefault(
			    get<GroupTimestampDao>()
			    )
        }.bind(GroupTimestampDataSource::class)
	    
	    single<WallMetricsLocalDataSourceDefault>(
		    qualifier = null,
		    createdAtStart = false
		) {
            WallMetricsLocalDataSourceDefault(
			    get<WallMetricDao>()
			    )
        }.bind(WallMetricsLocalDataSource::class)
	    
	    single<WallMetricsRemoteDataSourceDefault>(
		    qualifier = null,
		    createdAtStart = false
		) {
            // HttpClient is not declared in this module, so resolution throws at first use unless
            // another loaded module provides it.
            WallMetricsRemoteDataSourceDefault(
			    get<HttpClient>()
			    )
        }.bind(WallMetricsRemoteDataSource::class)
	}

fun WallMetricsDataModule.getModule(): Module {
    return com_melnenix_core_metrics_wall_data_WallMetricsDataModule
}
