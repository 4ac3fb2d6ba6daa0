/*
 * Repository contract over the diagnostic records: a store call for each record kind,
 * emptyObbetorDB to clear them, and sendYdevLogs to upload everything gathered.
 * SendYdevLogsDefault calls sendYdevLogs and returns its SendResult.
 */
package com.melnenix.obbetor.repository

import com.melnenix.core.common.SendResult
import com.melnenix.obbetor.domain.ApplicationObbetor
import com.melnenix.obbetor.domain.DeviceObbetor
import com.melnenix.obbetor.domain.ManualObbetor
import com.melnenix.obbetor.domain.NetworkObbetor
import com.melnenix.obbetor.domain.ServiceObbetor

interface ObbetorRepository {
    suspend fun emptyObbetorDB()

    suspend fun sendYdevLogs(): SendResult

    suspend fun storeApplicationObbetor(applicationObbetor: ApplicationObbetor)

    suspend fun storeDeviceObbetor(deviceObbetor: DeviceObbetor)

    suspend fun storeManualObbetor(manualObbetor: ManualObbetor)

    suspend fun storeNetworkObbetor(networkObbetor: NetworkObbetor)

    suspend fun storeServiceObbetor(serviceObbetor: ServiceObbetor)
}
