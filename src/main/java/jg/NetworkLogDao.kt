/*
 * Suspending store of the network state: upsert one entry, or read the active one.
 */
package jg

interface NetworkLogDao {
    suspend fun upsert(networkLogEntity: NetworkLogEntity)

    /**
     * The network state stored last, or null when there is none.
     */
    suspend fun getActiveLog(): NetworkLogEntity?
}
