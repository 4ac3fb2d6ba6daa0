/*
 * Both calls suspend, so callers reach them from a coroutine.
 */
package jg

interface DeviceLogDao {
    suspend fun upsert(deviceLogEntity: DeviceLogEntity)

    /**
     * The device snapshot stored last, or null when there is none.
     */
    suspend fun getActiveLog(): DeviceLogEntity?
}
