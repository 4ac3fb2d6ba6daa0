/*
 * Use case contract that sends stored wall metrics, with or without the counter check.
 */
package com.melnenix.core.metrics.wall.domain.usecases

interface SendWallMetrics {
    suspend operator fun invoke(checkCounter: Boolean)
}
