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
     * Only the service and manual tables are cleared; the application, device and network rows are
     * kept and read again by getYdevModeRecords.
     */
    override suspend fun deleteLogs() {
        db.serviceLogDao().clear()

        db.manualLogDao().clear()

    }


    /**
     * Application, device and network hold one active entry each and come back null when none is
     * stored; services and manual logs return every row, or an empty list.
     */
    override suspend fun getYdevModeRecords(): YdevModeRecords {
        val application = db.applicationLogDao().getActiveLog()?.let { ApplicationObbetor(it.message,it.date) }

        // The order of arguments must match the DeviceObbetor constructor, since they are passed
        // by position.
        val device = db.deviceLogDao().getActiveLog()?.let { DeviceObbetor(it.freeStorage,it.freeMemory,it.androidVersion,it.language,it.battery,it.totalMemory,it.date,it.model,it.brand,it.manufacturer)  }

        val network = db.networkLogDao().getActiveLog()?.let { NetworkObbetor(it.message, it.date)  }

        val services = db.serviceLogDao().getAll().map {
            ServiceObbetor(it.event, it.status, it.date, it.message, it.serviceName)
        }

        val manualLogss = db.manualLogDao().getAll().map {
            ManualObbetor(it.level, it.message, it.date)
        }

        return YdevModeRecords(
            application = application,
            device = device,
            network = network,
            services = services,
            manualLogs = manualLogss
        )
    }

    /**
     * Upsert keeps a single application entry, unlike the service and manual logs, which insert
     * one row per call.
     */
    override suspend fun storeApplicationObbetor(applicationObbetor: ApplicationObbetor)  {
        val insetYdevApplication = ApplicationLogEntity(id = null, message = applicationObbetor.message, date = applicationObbetor.date)
        db.applicationLogDao().upsert(insetYdevApplication)
    }

    override suspend fun storeDeviceObbetor(deviceObbetor: DeviceObbetor)  {
        val insetDevice = DeviceLogEntity(
            id = null,
            freeStorage = deviceObbetor.freeStorage,
            freeMemory = deviceObbetor.freeMemory,
            androidVersion = deviceObbetor.androidVersion,
            language = deviceObbetor.language,
            battery = deviceObbetor.battery,
            totalMemory = deviceObbetor.totalMemory,
            date = deviceObbetor.date,
            model = deviceObbetor.model,
            brand = deviceObbetor.brand,
            manufacturer = deviceObbetor.manufacturer
        )
        db.deviceLogDao().upsert(insetDevice)
    }

    /**
     * Plain insert, so each call adds a row until deleteLogs clears the table.
     */
    override suspend fun storeManualLogObbetor(manualObbetor: ManualObbetor)  {
        val insetManualLog = ManualLogEntity(id = null, level = manualObbetor.level, message = manualObbetor.message, date = manualObbetor.date)
        db.manualLogDao().insert(insetManualLog)
    }

    override suspend fun storeNetworkObbetor(networkObbetor: NetworkObbetor)  {
        // No id is passed here, unlike the other entities, so the upsert relies on the entity's
        // own default key.
        val insetNetwork = NetworkLogEntity(message = networkObbetor.message, date = networkObbetor.date)
        db.networkLogDao().upsert(insetNetwork)
    }

    override suspend fun storeServiceObbetor(serviceObbetor: ServiceObbetor)  {
        val insetManualLog = ServiceLogEntity(id = null, event = serviceObbetor.event, status = serviceObbetor.status, date =  serviceObbetor.date, message = serviceObbetor.message, serviceName = serviceObbetor.serviceName)
        db.serviceLogDao().insert(insetManualLog)
    }

}
