/*
 * Builds a WallMetric from event parameters and hands it to the repository in a single call. The
 * group id is fetched from the repository while the argument is built. The timestamp is read from
 * the system clock in milliseconds, and a null eventId or idEventDate is stored as 0 rather than
 * failing.
 */
package com.melnenix.core.metrics.wall.domain.usecases

import com.melnenix.core.metrics.wall.domain.WallMetricsRepository
import com.melnenix.core.metrics.wall.domain.model.WallMetric
import org.koin.core.annotation.Single
import params.EventParams

/**
 * Stores a metric for a post that was shown, in the current group and at the current time.
 */
@Single
class AddWallMetricDefault(private val repository: WallMetricsRepository) : AddWallMetric {
    override suspend fun invoke(eventParams: EventParams) {
        repository.addWallMetric(
            WallMetric(
                groupId = repository.getCurrentGroup(),
                timestamp = System.currentTimeMillis(),
                metricType = eventParams.categoryType,
                value = eventParams.contentId,
                pageId = eventParams.eventId ?: 0,
                userId = eventParams.idEventDate ?: 0
            )
        )
    }
}
