/*
 * Uploads the recorded diagnostics to the server. sendYdevLogs maps the domain records to DTOs,
 * turning timestamps into datetime text and bodies into JSON elements. It then encodes them, wraps
 * the text in a YdevLogRequest and POSTs it as JSON. The HTTP status, and any exception thrown
 * during the request, become a core SendResult.
 */
package com.melnenix.obbetor.data.remote

import com.melnenix.core.common.SendErrors
import com.melnenix.core.common.SendResult
import com.melnenix.obbetor.datasource.ObbetorRemoteDataSource
import com.melnenix.obbetor.domain.YdevModeRecords
import com.melnenix.routes.buildApiUrl
import diagnostics.dto.ApplicationLogDto
import diagnostics.dto.DeviceLogDto
import diagnostics.dto.ManualLogDto
import diagnostics.dto.NetworkLogDto
import diagnostics.dto.ServiceLogDto
import diagnostics.dto.YdevLogRequest
import diagnostics.dto.YdevModeRecordsDto
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.nio.channels.UnresolvedAddressException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import org.koin.core.annotation.Single
import serializers.YdevLogRequestSerializer
import serializers.YdevModeRecordsDtoSerializer

/**
 * Sends the recorded logs as one JSON text in the log field of a YdevLogRequest.
 */
@Single
class ObbetorRemoteDataSourceDefault(private val httpClient: HttpClient) : ObbetorRemoteDataSource {

    override suspend fun sendYdevLogs(records: YdevModeRecords): SendResult {
        // The records become one JSON text, and that text is then encoded again as a string field,
        // so the body carries escaped JSON inside JSON.
        val log = Json.encodeToString(YdevModeRecordsDtoSerializer.INSTANCE, records.toDto())
        try {
            val response = httpClient.post(buildApiUrl(YDEV_LOGS_ROUTE)) {
                contentType(ContentType.Application.Json)
                setBody(Json.encodeToString(YdevLogRequestSerializer.INSTANCE, YdevLogRequest(log)))
            }
            // The when takes the first branch that matches, so 401 and 413 must stay above the
            // 400..499 range. For example, 413 gives PayloadTooLarge, 404 falls to ClientError,
            // and a 3xx status gives Unknown.
            return when (response.status.value) {
                in 200..299 -> SendResult.SendResultSuccess()
                401 -> SendResult.SendResultFailure(SendErrors.SendError.Unauthorized)
                413 -> SendResult.SendResultFailure(SendErrors.SendError.PayloadTooLarge)
                in 400..499 -> SendResult.SendResultFailure(SendErrors.SendError.ClientError)
                in 500..599 -> SendResult.SendResultFailure(SendErrors.SendError.ServerError)
                else -> SendResult.SendResultFailure(SendErrors.SendError.Unknown)
            }
        } catch (e: UnresolvedAddressException) {
            // A host name that cannot be resolved is reported as Network; other I/O failures reach
            // the generic branch and become Unknown.
            return SendResult.SendResultFailure(SendErrors.SendError.Network)
        } catch (e: SerializationException) {
            return SendResult.SendResultFailure(SendErrors.SendError.Serialization)
        } catch (e: Exception) {
            // Coroutine cancellation is rethrown rather than returned as a result, so a cancelled
            // caller stops instead of seeing a failed send.
            if (e is CancellationException) throw e
            return SendResult.SendResultFailure(SendErrors.SendError.Unknown)
        }
    }

    /**
     * The arguments are positional, so their order must follow YdevModeRecordsDto's constructor.
     * An absent application, device or network stays null, and empty lists stay empty.
     */
    private fun YdevModeRecords.toDto() = YdevModeRecordsDto(
        application?.let { ApplicationLogDto(it.versionCode, it.packageID) },
        device?.let {
            DeviceLogDto(it.model, it.manufacturer, it.androidVersion, it.sdk, it.density,
                it.widthPixels, it.heightPixels, it.totalRam, it.freeRam, it.storage)
        },
        network?.let { NetworkLogDto(it.wifiEnabled, it.dataEnabled) },
        services.map { ServiceLogDto(it.reqType, datetime(it.timestamp), it.endpoint, json(it.request), json(it.response)) },
        manualLogs.map { ManualLogDto(it.tag, datetime(it.timestamp), it.msg) }
    )

    /**
     * A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe, is
     * shared. It uses the device's default time zone, and HH is the 24-hour clock, so 3 pm prints
     * as 15.
     */
    private fun datetime(timestamp: Long): String =
        SimpleDateFormat(DATETIME_FORMAT, Locale.US).format(Date(timestamp))

    /**
     * A body that is not JSON is sent as a JSON string.
     */
    private fun json(text: String): JsonElement =
        try {
            // Any valid JSON value, even a bare 42, is kept as parsed; text such as {"a":1 with no
            // closing brace fails and is wrapped.
            Json.parseToJsonElement(text)
        } catch (e: SerializationException) {
            JsonPrimitive(text)
        }

    companion object {
        const val YDEV_LOGS_ROUTE = "/api/ydev_logs"
        private const val DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
