package com.melnenix.core.metrics.wall.domain.model

/**
 * One recorded wall event: what was seen (metricType, value) on which page of which group, by
 * whom and when.
 */
data class WallMetric(
    val groupId: Int,
    val timestamp: Long,
    val metricType: String,
    val value: String,
    val pageId: Int,
    val userId: Int
)
