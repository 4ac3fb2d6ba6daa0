/*
 * Stores wall metrics locally, uploads them in batches, and passes group timestamp reads and
 * writes straight to their store. sendWallMetrics reads the stored metrics, sends them as one
 * list, and marks them sent only after a success. A companion flag stops a second call from
 * starting while a send is running.
 */
package com.melnenix.core.metrics.wall.data

import com.melnenix.core.common.SendResult
import com.melnenix.core.metrics.wall.data.local.GroupTimestampDataSource
import com.melnenix.core.metrics.wall.data.local.WallMetricsLocalDataSource
import com.melnenix.core.metrics.wall.data.remote.WallMetricsRemoteDataSource
import com.melnenix.core.metrics.wall.domain.WallMetricsRepository
import com.melnenix.core.metrics.wall.domain.model.WallMetric
import org.koin.core.annotation.Single

@Single
class WallMetricsRepositoryDefault(
    private val metricsLocalDataSource: WallMetricsLocalDataSource,
    private val metricsRemoteDataSource: WallMetricsRemoteDataSource,
    private val groupTimestampDataSource: GroupTimestampDataSource
) : WallMetricsRepository {

    override suspend fun addWallMetric(wallMetric: WallMetric) {
        metricsLocalDataSource.addWallMetric(wallMetric)
    }

    override suspend fun sendWallMetrics(minCount: Int) {
        // A call made while a send is running returns at once and does not wait for it.
        if (isSending) return
        isSending = true
        val metrics = getWallMetrics()
        // For example, minCount 10 with 7 stored returns without sending, and an empty store never
        // sends, even when minCount is 0.
        if (metrics.size < minCount || metrics.isEmpty()) {
            isSending = false
            return
        }
        try {
        // On failure nothing local changes, so the same metrics are read and sent again on a later
        // call.
        when (metricsRemoteDataSource.sendMetrics(metrics)) {
            is SendResult.SendResultFailure -> Unit
            is SendResult.SendResultSuccess -> {
                metricsLocalDataSource.updateSentWallMetrics(metrics)
            }
        }
        } finally {
            // This runs even when the remote call or the local update throws, so the flag is
            // always released after the try starts.
            isSending = false
        }
    }

    override suspend fun getCurrentGroup(): Int = groupTimestampDataSource.getCurrentGroupWall()

    override suspend fun setGroupTimestamp(groupId: Int, timestamp: Long) {
        groupTimestampDataSource.setGroupTimestamp(groupId, timestamp)
    }

    override suspend fun getGroupTimestamp(groupId: Int): Long {
        return groupTimestampDataSource.getGroupTimestamp(groupId)
    }

    suspend fun getWallMetrics(): List<WallMetric> =
        metricsLocalDataSource.getWallMetrics()

    companion object {
        // Shared across instances so only one send runs at a time
        private var isSending = false
    }

}
