package com.melnenix.core.metrics.wall.domain.model

/**
 * One post seen on a wall: in which group and when, the post's category type (metricType) and id
 * (value); for an event post, its event id (pageId) and event date id (userId), else 0.
 */
data class WallMetric(
    val groupId: Int,
    val timestamp: Long,
    val metricType: Int,
    val value: Int,
    val pageId: Int,
    val userId: Int
)
