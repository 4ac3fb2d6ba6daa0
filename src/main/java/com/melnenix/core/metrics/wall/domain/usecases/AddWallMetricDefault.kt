package com.melnenix.core.metrics.wall.domain.usecases

import com.melnenix.core.metrics.wall.domain.WallMetricsRepository
import com.melnenix.core.metrics.wall.domain.model.WallMetric
import org.koin.core.annotation.Single

@Single
class AddWallMetricDefault(private val repository: WallMetricsRepository) : AddWallMetric {
    override suspend fun invoke(wallMetric: WallMetric) {
        repository.addWallMetric(wallMetric)
    }
}
