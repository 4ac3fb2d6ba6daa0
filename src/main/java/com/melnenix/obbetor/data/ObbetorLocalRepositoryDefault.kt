package com.melnenix.obbetor.data

import com.melnenix.obbetor.datasource.ObbetorLocalDataSource
import com.melnenix.obbetor.datasource.ObbetorRemoteDataSource
import com.melnenix.obbetor.domain.ApplicationObbetor
import com.melnenix.obbetor.domain.DeviceObbetor
import com.melnenix.obbetor.domain.ManualObbetor
import com.melnenix.obbetor.domain.NetworkObbetor
import com.melnenix.obbetor.domain.ServiceObbetor
import com.melnenix.obbetor.repository.ObbetorRepository
import com.melnenix.core.common.SendResult
import org.koin.core.annotation.Single

/**
 * Room-free repository over the two data sources; every store call only writes locally, and
 * nothing reaches the remote side until sendYdevLogs runs.
 */
@Single
class ObbetorLocalRepositoryDefault(
    private val obbetorLocal : ObbetorLocalDataSource,
    private val obbetorRemote : ObbetorRemoteDataSource
): ObbetorRepository {
    override suspend fun emptyObbetorDB() {
        obbetorLocal.deleteLogs()
    }

    /**
     * Reads the current local snapshot once and sends it as is; on success only the entries sent
     * are cleared, so those stored while the send is in flight are kept for the next one.
     */
    override suspend fun sendYdevLogs(): SendResult {
        val logs = obbetorLocal.getYdevModeRecords()
        val result = obbetorRemote.sendYdevLogs(logs)
        // Local logs are only cleared once the remote side accepted them.
        return if(result is SendResult.SendResultSuccess) {
            obbetorLocal.deleteLogs(logs.lastServiceId, logs.lastManualId)
            result
        }else{
            result
        }

    }

    override suspend fun storeApplicationObbetor(applicationObbetor: ApplicationObbetor) {
        obbetorLocal.storeApplicationObbetor(applicationObbetor)
    }

    override suspend fun storeDeviceObbetor(deviceObbetor: DeviceObbetor) {
        obbetorLocal.storeDeviceObbetor(deviceObbetor)
    }

    override suspend fun storeManualObbetor(manualObbetor: ManualObbetor) {
        obbetorLocal.storeManualLogObbetor(manualObbetor)
    }

    override suspend fun storeNetworkObbetor(networkObbetor: NetworkObbetor) {
        obbetorLocal.storeNetworkObbetor(networkObbetor)
    }

    override suspend fun storeServiceObbetor(serviceObbetor: ServiceObbetor) {
        obbetorLocal.storeServiceObbetor(serviceObbetor)
    }

}
