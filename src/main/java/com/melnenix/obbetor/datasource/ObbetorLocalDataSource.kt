/*
 * Storage contract for the diagnostic records: a store call per record kind, a read that gathers
 * them all into one YdevModeRecords, and a delete that clears them.
 */
package com.melnenix.obbetor.datasource

import com.melnenix.obbetor.domain.ApplicationObbetor
import com.melnenix.obbetor.domain.DeviceObbetor
import com.melnenix.obbetor.domain.ManualObbetor
import com.melnenix.obbetor.domain.NetworkObbetor
import com.melnenix.obbetor.domain.ServiceObbetor
import com.melnenix.obbetor.domain.YdevModeRecords

interface ObbetorLocalDataSource {
    suspend fun deleteLogs()

    /**
     * Application, device and network are nullable in the result, so a kind that was never stored
     * can come back as null; the other kinds are lists.
     */
    suspend fun getYdevModeRecords(): YdevModeRecords

    suspend fun storeApplicationObbetor(applicationObbetor: ApplicationObbetor)

    suspend fun storeDeviceObbetor(deviceObbetor: DeviceObbetor)

    suspend fun storeManualLogObbetor(manualObbetor: ManualObbetor)

    suspend fun storeNetworkObbetor(networkObbetor: NetworkObbetor)

    suspend fun storeServiceObbetor(serviceObbetor: ServiceObbetor)
}
