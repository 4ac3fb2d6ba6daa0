/*
 * Use case contract that stores a timestamp for the given id.
 */
package com.melnenix.core.metrics.wall.domain.usecases

interface SetGroupTimestamp {
    suspend operator fun invoke(userId: Int, timestamp: Long)
}
