/*
 * Contract shared by the wall metric use cases: store one metric, send the stored ones given a
 * minimum count, and read the current group and each group's timestamp.
 */
package com.melnenix.core.metrics.wall.domain

import com.melnenix.core.metrics.wall.domain.model.WallMetric

interface WallMetricsRepository {
    suspend fun addWallMetric(wallMetric: WallMetric)

    suspend fun sendWallMetrics(minCount: Int)

    suspend fun getCurrentGroup(): Int

    suspend fun setGroupTimestamp(groupId: Int, timestamp: Long)

    suspend fun getGroupTimestamp(groupId: Int): Long
}
