/*
 * Suspending access to the service log: add one entry, read every entry, delete every entry.
 */
package deeplogstorage

import com.melnenix.obbetor.data.local.db.ServiceLogEntity

interface ServiceLogDao {
    suspend fun insert(serviceLogEntity: ServiceLogEntity)

    suspend fun getAll(): List<ServiceLogEntity>

    suspend fun clear()
}
