/*
 * A Koin module whose scan covers this package and its subpackages, and so picks up the remote
 * data source marked @Single.
 */
package com.melnenix.core.metrics.wall.data

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class WallMetricsDataModule
