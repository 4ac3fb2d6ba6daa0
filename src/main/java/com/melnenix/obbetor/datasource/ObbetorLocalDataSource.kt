/*
 * Declares the local store for recorded app, device, network, request and logger data. The store
 * calls save each kind, and getYdevModeRecords reads them back with the ids of the last service
 * and manual rows read; deleteLogs can take those ids to clear rows up to them.
 */
package com.melnenix.obbetor.datasource

import com.melnenix.obbetor.domain.ApplicationObbetor
import com.melnenix.obbetor.domain.DeviceObbetor
import com.melnenix.obbetor.domain.ManualObbetor
import com.melnenix.obbetor.domain.NetworkObbetor
import com.melnenix.obbetor.domain.ServiceObbetor
import com.melnenix.obbetor.domain.YdevModeRecords

interface ObbetorLocalDataSource {
    /** The service and manual rows up to those ids; all of them without. */
    suspend fun deleteLogs(lastServiceId: Int = Int.MAX_VALUE, lastManualId: Int = Int.MAX_VALUE)

    suspend fun getYdevModeRecords(): YdevModeRecords

    suspend fun storeApplicationObbetor(applicationObbetor: ApplicationObbetor)

    suspend fun storeDeviceObbetor(deviceObbetor: DeviceObbetor)

    suspend fun storeManualLogObbetor(manualObbetor: ManualObbetor)

    suspend fun storeNetworkObbetor(networkObbetor: NetworkObbetor)

    suspend fun storeServiceObbetor(serviceObbetor: ServiceObbetor)
}
