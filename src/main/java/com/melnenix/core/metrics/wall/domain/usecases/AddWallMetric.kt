/*
 * Use case contract that records one wall metric from an event's parameters.
 */
package com.melnenix.core.metrics.wall.domain.usecases

import params.EventParams

interface AddWallMetric {
    suspend operator fun invoke(eventParams: EventParams)
}
