/*
 * Adapts the group timestamp DAO to the data source interface and turns missing values into zero.
 */
package com.melnenix.core.metrics.wall.data.local.datasources

import com.melnenix.core.metrics.wall.data.local.GroupTimestampDataSource
import com.melnenix.core.metrics.wall.data.local.dao.GroupTimestampDao
import com.melnenix.core.metrics.wall.data.local.entity.GroupTimestampEntity
import org.koin.core.annotation.Single

@Single
class GroupTimestampDataSourceDefault(
    private val groupTimestampDao: GroupTimestampDao
) : GroupTimestampDataSource {

    /**
     * A null from the DAO becomes 0, so having no current group looks the same as group 0.
     */
    override suspend fun getCurrentGroupWall(): Int = groupTimestampDao.getCurrentGroupWall() ?: 0

    override suspend fun setGroupTimestamp(groupId: Int, timestamp: Long) {
        // The id and time are wrapped in one entity for the DAO write.
        groupTimestampDao.setGroupTimestamp(
            GroupTimestampEntity(
                groupId = groupId,
                timestamp = timestamp
            )
        )
    }

    /**
     * A group with no stored timestamp reads as 0L.
     */
    override suspend fun getGroupTimestamp(groupId: Int): Long =
        groupTimestampDao.getGroupTimestamp(groupId) ?: 0L
}
