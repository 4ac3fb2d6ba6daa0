package deeplogstorage

import com.melnenix.obbetor.data.local.db.ServiceLogEntity

interface ServiceLogDao {
    suspend fun insert(serviceLogEntity: ServiceLogEntity)

    suspend fun getAll(): List<ServiceLogEntity>

    /** Deletes the rows up to that id. */
    suspend fun clear(upToId: Int)
}
