/*
 * Suspending access to the application log entries: one write that inserts or updates, and one
 * read of the latest.
 */
package deeplogstorage

import com.melnenix.obbetor.data.local.db.ApplicationLogEntity

interface ApplicationLogDao {
    suspend fun upsert(applicationLogEntity: ApplicationLogEntity)

    /**
     * The application entry stored last, or null when there is none.
     */
    suspend fun getActiveLog(): ApplicationLogEntity?
}
