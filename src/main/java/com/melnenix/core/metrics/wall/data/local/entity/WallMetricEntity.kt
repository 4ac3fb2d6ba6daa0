package com.melnenix.core.metrics.wall.data.local.entity

import androidx.room.Entity

/**
 * A stored metric; the key is made of its fields, so a metric rebuilt from the domain model
 * updates its own row.
 */
@Entity(primaryKeys = ["groupId", "timestamp", "metricType", "value", "pageId", "userId"])
data class WallMetricEntity(
    val groupId: Int,
    val timestamp: Long,
    val metricType: Int,
    val value: Int,
    val pageId: Int,
    val userId: Int,
    val sent: Boolean
)
