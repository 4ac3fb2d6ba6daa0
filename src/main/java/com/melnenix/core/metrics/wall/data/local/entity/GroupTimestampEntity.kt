package com.melnenix.core.metrics.wall.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * When the wall of a group was last opened.
 */
@Entity
data class GroupTimestampEntity(
    @PrimaryKey val groupId: Int,
    val timestamp: Long
)
