/*
 * Koin module whose component scan gathers the annotated definitions in this package.
 */
package com.melnenix.core.metrics.wall.domain

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class WallMetricsDomainModule
