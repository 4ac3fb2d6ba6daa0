/*
 * Maps the checkCounter flag to the repository's minimum count and makes one send call. With
 * checkCounter true and a configured counter of 20, sendWallMetrics receives 20. With false it
 * receives 0, and the counter is not fetched at all.
 */
package com.melnenix.core.metrics.wall.domain.usecases

import com.melnenix.core.metrics.wall.domain.WallMetricsRepository
import org.koin.core.annotation.Single
import usecase.GetVisualizationsCounter

/**
 * Sends the stored metrics. With checkCounter they go only once the configured visualizations
 * counter is reached; without it, whatever is stored goes.
 */
@Single
class SendWallMetricsDefault(
    private val repository: WallMetricsRepository,
    private val getVisualizationsCounter: GetVisualizationsCounter
) : SendWallMetrics {
    override suspend fun invoke(checkCounter: Boolean) {
        repository.sendWallMetrics(if (checkCounter) getVisualizationsCounter() else 0)
    }
}
