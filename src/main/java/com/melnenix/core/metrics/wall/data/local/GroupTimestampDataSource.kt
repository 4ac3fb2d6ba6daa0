/*
 * Stores, for each group, when its wall was last opened, and answers which group's wall was opened
 * most recently.
 */
package com.melnenix.core.metrics.wall.data.local

interface GroupTimestampDataSource {
    suspend fun getCurrentGroupWall(): Int

    suspend fun setGroupTimestamp(groupId: Int, timestamp: Long)

    suspend fun getGroupTimestamp(groupId: Int): Long
}
