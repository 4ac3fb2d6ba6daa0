/*
 * Room access to the stored wall metrics: insert one, read all, update a batch by key, and delete
 * the rows marked sent.
 */
package com.melnenix.core.metrics.wall.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melnenix.core.metrics.wall.data.local.entity.WallMetricEntity

@Dao
interface WallMetricDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWallMetric(wallMetric: WallMetricEntity)

    @Query("SELECT * FROM WallMetricEntity")
    suspend fun getWallMetrics(): List<WallMetricEntity>

    /**
     * Rows are matched by their six key columns, so the sent flag is the only field such an update
     * can change.
     */
    @Update
    suspend fun updateSentWallMetrics(wallMetrics: List<WallMetricEntity>)

    @Query("DELETE FROM WallMetricEntity WHERE sent = 1")
    suspend fun deleteSentWallMetric()
}
