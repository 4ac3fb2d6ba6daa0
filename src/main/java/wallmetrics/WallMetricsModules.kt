/*
 * Koin module that provides one Room database file and the two DAOs read from it.
 */
package wallmetrics

import androidx.room.Room
import com.melnenix.core.metrics.wall.data.local.WallMetricsDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The wall metrics database and its DAOs. The metrics API is the shared HttpClient of the core
 * data module.
 */
object WallMetricsModules {
    private const val WALL_METRICS_DATABASE_NAME = "wall_metrics.db"

    private val module = module {
        // single keeps one database instance per Koin container.
        single<WallMetricsDatabase> {
            Room.databaseBuilder(androidContext(), WallMetricsDatabase::class.java, WALL_METRICS_DATABASE_NAME).build()
        }
        // Both DAOs come from that single database, so every holder shares the same database
        // instance.
        single { get<WallMetricsDatabase>().wallMetricDao() }
        single { get<WallMetricsDatabase>().groupTimestampDao() }
    }

    @JvmStatic
    fun getModule(): Module = module
}
