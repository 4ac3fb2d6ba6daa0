/*
 * Sends a batch of wall metrics to the server and reports either success or the kind of failure.
 */
package com.melnenix.core.metrics.wall.data.remote

import com.melnenix.core.common.SendResult
import com.melnenix.core.metrics.wall.domain.model.WallMetric

interface WallMetricsRemoteDataSource {
    suspend fun sendMetrics(metrics: List<WallMetric>): SendResult
}
