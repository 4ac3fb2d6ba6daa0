/*
 * Suspending access to the manual log: add one entry, read them all, or clear them.
 */
package jg

interface ManualLogDao {
    suspend fun insert(manualLogEntity: ManualLogEntity)

    suspend fun getAll(): List<ManualLogEntity>

    suspend fun clear()
}
