/*
 * Keeps observation records in a local database and reads them back as one YdevModeRecords
 * snapshot. Application, device and network data are written with upsert and read back as one
 * active row each. Service and manual entries are added with insert and read back in full. The
 * snapshot carries the highest service and manual row ids, and deleteLogs takes those two ids, so
 * a snapshot has to be read before its rows are cleared.
 */
package com.melnenix.obbetor.data.local

import com.melnenix.obbetor.data.local.db.ApplicationLogEntity
import jg.DeviceLogEntity
import jg.ManualLogEntity
import jg.NetworkLogEntity
import com.melnenix.obbetor.data.local.db.ServiceLogEntity
import com.melnenix.obbetor.datasource.ObbetorLocalDataSource
import com.melnenix.obbetor.domain.ApplicationObbetor
import com.melnenix.obbetor.domain.DeviceObbetor
import com.melnenix.obbetor.domain.ManualObbetor
import com.melnenix.obbetor.domain.NetworkObbetor
import com.melnenix.obbetor.domain.ServiceObbetor
import com.melnenix.obbetor.domain.YdevModeRecords
import org.koin.core.annotation.Single

@Single
class ObbetorLocalDataSourceDefault(
    private val db: ObbetorDatabase
) : ObbetorLocalDataSource {
    /**
     * Only the service and manual tables are cleared, up to those ids; the application, device and
     * network rows are kept and read again by getYdevModeRecords.
     */
    override suspend fun deleteLogs(lastServiceId: Int, lastManualId: Int) {
        db.serviceLogDao().clear(lastServiceId)

        db.manualLogDao().clear(lastManualId)

    }


    override suspend fun getYdevModeRecords(): YdevModeRecords {
        // When getActiveLog returns null, the snapshot field stays null, so a snapshot can hold
        // service and manual lists with no application, device or network data.
        val application = db.applicationLogDao().getActiveLog()?.let { ApplicationObbetor(it.versionCode, it.packageID) }

        // The order of arguments must match the DeviceObbetor constructor, since they are passed
        // by position.
        val device = db.deviceLogDao().getActiveLog()?.let { DeviceObbetor(it.model, it.manufacturer, it.androidVersion, it.sdk, it.density, it.widthPixels, it.heightPixels, it.totalRam, it.freeRam, it.storage)  }

        val network = db.networkLogDao().getActiveLog()?.let { NetworkObbetor(it.wifiEnabled, it.dataEnabled)  }

        // The rows are read once, and both the mapped list and lastServiceId below come from this
        // same list. A second query could see rows added in between, and their ids would then
        // count as sent.
        val serviceRows = db.serviceLogDao().getAll()
        val services = serviceRows.map {
            ServiceObbetor(it.reqType, it.timestamp, it.endpoint, it.request, it.response)
        }

        val manualRows = db.manualLogDao().getAll()
        val manualLogss = manualRows.map {
            ManualObbetor(it.tag, it.timestamp, it.msg)
        }

        // A null id counts as 0, and an empty table gives 0. For example, service ids 3, 7 and 5
        // give lastServiceId 7.
        return YdevModeRecords(
            application = application,
            device = device,
            network = network,
            services = services,
            manualLogs = manualLogss,
            lastServiceId = serviceRows.maxOfOrNull { it.id ?: 0 } ?: 0,
            lastManualId = manualRows.maxOfOrNull { it.id ?: 0 } ?: 0
        )
    }

    override suspend fun storeApplicationObbetor(applicationObbetor: ApplicationObbetor)  {
        val insetYdevApplication = ApplicationLogEntity(id = null, versionCode = applicationObbetor.versionCode, packageID = applicationObbetor.packageID)
        db.applicationLogDao().upsert(insetYdevApplication)
    }

    /**
     * After the null id, the arguments are passed by position, so their order must follow the
     * DeviceLogEntity constructor.
     */
    override suspend fun storeDeviceObbetor(deviceObbetor: DeviceObbetor)  {
        val insetDevice = DeviceLogEntity(
            null,
            deviceObbetor.model,
            deviceObbetor.manufacturer,
            deviceObbetor.androidVersion,
            deviceObbetor.sdk,
            deviceObbetor.density,
            deviceObbetor.widthPixels,
            deviceObbetor.heightPixels,
            deviceObbetor.totalRam,
            deviceObbetor.freeRam,
            deviceObbetor.storage
        )
        db.deviceLogDao().upsert(insetDevice)
    }

    /**
     * Plain insert, so each call adds a row until deleteLogs clears it.
     */
    override suspend fun storeManualLogObbetor(manualObbetor: ManualObbetor)  {
        val insetManualLog = ManualLogEntity(null, manualObbetor.tag, manualObbetor.timestamp, manualObbetor.msg)
        db.manualLogDao().insert(insetManualLog)
    }

    /**
     * Network state is written with upsert, like the application and device data, not added with
     * insert like the service and manual logs.
     */
    override suspend fun storeNetworkObbetor(networkObbetor: NetworkObbetor)  {
        val insetNetwork = NetworkLogEntity(null, networkObbetor.wifiEnabled, networkObbetor.dataEnabled)
        db.networkLogDao().upsert(insetNetwork)
    }

    /**
     * Each call adds a service row. That row goes out with every snapshot read until a deleteLogs
     * call clears it.
     */
    override suspend fun storeServiceObbetor(serviceObbetor: ServiceObbetor)  {
        val insetManualLog = ServiceLogEntity(id = null, reqType = serviceObbetor.reqType, timestamp = serviceObbetor.timestamp, endpoint = serviceObbetor.endpoint, request = serviceObbetor.request, response = serviceObbetor.response)
        db.serviceLogDao().insert(insetManualLog)
    }

}
