/*
 * Converts between domain metrics and DAO entities for the local metric store. New metrics are
 * written with the sent flag false. After an upload, the same metrics are written again with the
 * flag true, and then the DAO's delete of sent rows runs.
 */
package com.melnenix.core.metrics.wall.data.local.datasources

import com.melnenix.core.metrics.wall.data.local.WallMetricsLocalDataSource
import com.melnenix.core.metrics.wall.data.local.dao.WallMetricDao
import com.melnenix.core.metrics.wall.data.local.entity.WallMetricEntity
import com.melnenix.core.metrics.wall.domain.model.WallMetric
import org.koin.core.annotation.Single

@Single
class WallMetricsLocalDataSourceDefault(private val wallMetricDao: WallMetricDao) :
    WallMetricsLocalDataSource {

    override suspend fun addWallMetric(wallMetric: WallMetric) {
        // The last positional argument is the sent flag, which is false for a metric not yet
        // uploaded.
        wallMetricDao.insertWallMetric(
            WallMetricEntity(
                wallMetric.groupId,
                wallMetric.timestamp,
                wallMetric.metricType,
                wallMetric.value,
                wallMetric.pageId,
                wallMetric.userId,
                false
            )
        )
    }

    override suspend fun getWallMetrics(): List<WallMetric> = wallMetricDao.getWallMetrics()
        .map {
            // Only the six domain fields are copied, and the sent flag is dropped.
            WallMetric(
                it.groupId,
                it.timestamp,
                it.metricType,
                it.value,
                it.pageId,
                it.userId
            )
        }

    override suspend fun updateSentWallMetrics(wallMetrics: List<WallMetric>) {
        val entities = wallMetrics.map {
            // These entities are rebuilt from the domain fields alone, so which stored rows get
            // updated depends on how the DAO matches them.
            WallMetricEntity(
                groupId = it.groupId,
                timestamp = it.timestamp,
                metricType = it.metricType,
                value = it.value,
                pageId = it.pageId,
                userId = it.userId,
                sent = true
            )
        }
        wallMetricDao.updateSentWallMetrics(entities)
        // The delete comes after the update, so the rows just marked sent are already in place for
        // it.
        deleteSentWallMetric()
    }

    suspend fun deleteSentWallMetric() {
        wallMetricDao.deleteSentWallMetric()
    }
}
