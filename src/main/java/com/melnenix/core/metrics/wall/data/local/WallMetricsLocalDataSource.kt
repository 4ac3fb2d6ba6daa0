/*
 * Keeps wall metrics on the device: add one, read them all, and write back a list whose sent state
 * has changed.
 */
package com.melnenix.core.metrics.wall.data.local

import com.melnenix.core.metrics.wall.domain.model.WallMetric

interface WallMetricsLocalDataSource {
    suspend fun addWallMetric(wallMetric: WallMetric)

    suspend fun getWallMetrics(): List<WallMetric>

    suspend fun updateSentWallMetrics(wallMetrics: List<WallMetric>)
}
