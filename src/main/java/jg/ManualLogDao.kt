package jg

interface ManualLogDao {
    suspend fun insert(manualLogEntity: ManualLogEntity)

    suspend fun getAll(): List<ManualLogEntity>

    /** Deletes the rows up to that id. */
    suspend fun clear(upToId: Int)
}
