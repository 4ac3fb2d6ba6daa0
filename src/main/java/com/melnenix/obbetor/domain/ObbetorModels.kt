package com.melnenix.obbetor.domain

/** The app version that wrote the logs. */
data class ApplicationObbetor(val versionCode: String, val packageID: String)

/** A snapshot of the device; sizes are as the recorder wrote them. */
data class DeviceObbetor(
    val model: String,
    val manufacturer: String,
    val androidVersion: String,
    val sdk: String,
    val density: String,
    val widthPixels: String,
    val heightPixels: String,
    val totalRam: String,
    val freeRam: String,
    val storage: String
)

/** Which networks were on. */
data class NetworkObbetor(val wifiEnabled: Boolean, val dataEnabled: Boolean)

/** One request to the server and its response. */
data class ServiceObbetor(
    val reqType: String,
    val timestamp: Long,
    val endpoint: String,
    val request: String,
    val response: String
)

/** A line written by the app's own logger. */
data class ManualObbetor(val tag: String, val timestamp: Long, val msg: String)

/**
 * Everything recorded, as sent to the server; with the ids of the last service and manual rows
 * read (0 for none), which are not sent.
 */
data class YdevModeRecords(
    val application: ApplicationObbetor?,
    val device: DeviceObbetor?,
    val network: NetworkObbetor?,
    val services: List<ServiceObbetor>,
    val manualLogs: List<ManualObbetor>,
    val lastServiceId: Int = 0,
    val lastManualId: Int = 0
)
