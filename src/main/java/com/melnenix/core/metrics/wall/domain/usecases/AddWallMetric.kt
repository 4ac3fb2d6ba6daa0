package com.melnenix.core.metrics.wall.domain.usecases

import com.melnenix.core.metrics.wall.domain.model.WallMetric

interface AddWallMetric {
    suspend operator fun invoke(wallMetric: WallMetric)
}
