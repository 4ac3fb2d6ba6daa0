/*
 * Room queries over one row per group that holds when its wall was opened. Saving again for a
 * group replaces its row, because groupId is the entity's primary key.
 */
package com.melnenix.core.metrics.wall.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melnenix.core.metrics.wall.data.local.entity.GroupTimestampEntity

@Dao
interface GroupTimestampDao {
    /**
     * The group whose wall was opened last, or null when none was.
     */
    @Query("SELECT groupId FROM GroupTimestampEntity ORDER BY timestamp DESC LIMIT 1")
    suspend fun getCurrentGroupWall(): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun setGroupTimestamp(groupTimestamp: GroupTimestampEntity)

    /**
     * Null when the group has no row yet.
     */
    @Query("SELECT timestamp FROM GroupTimestampEntity WHERE groupId = :groupId")
    suspend fun getGroupTimestamp(groupId: Int): Long?
}
