/*
 * Posts the wall metrics as one JSON batch through the shared Ktor client and turns the answer
 * into a SendResult. Status codes and thrown exceptions both become failure kinds. Only coroutine
 * cancellation escapes the method.
 */
package com.melnenix.core.metrics.wall.data.remote

import com.melnenix.core.common.SendErrors
import com.melnenix.core.common.SendResult
import com.melnenix.core.metrics.wall.domain.model.WallMetric
import com.melnenix.routes.buildApiUrl
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.nio.channels.UnresolvedAddressException
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single

@Single
class WallMetricsRemoteDataSourceDefault(private val httpClient: HttpClient) :
    WallMetricsRemoteDataSource {

    override suspend fun sendMetrics(metrics: List<WallMetric>): SendResult {
        // Each metric becomes a DTO without the sent flag, so the server receives only the six
        // data fields.
        val body = WallMetricsRequest(metrics.map {
            WallMetricDto(it.groupId, it.timestamp, it.metricType, it.value, it.pageId, it.userId)
        })
        try {
            val response = httpClient.post(buildApiUrl(WALL_METRICS_ROUTE)) {
                contentType(ContentType.Application.Json)
                setBody(Json.encodeToString(WallMetricsRequest.serializer(), body))
            }
            // A when takes its first match, which is why 401 is checked before the 4xx range. So
            // 401 gives Unauthorized, 404 ClientError, 503 ServerError, and a 3xx such as 302
            // gives Unknown.
            return when (response.status.value) {
                in 200..299 -> SendResult.SendResultSuccess()
                401 -> SendResult.SendResultFailure(SendErrors.SendError.Unauthorized)
                in 400..499 -> SendResult.SendResultFailure(SendErrors.SendError.ClientError)
                in 500..599 -> SendResult.SendResultFailure(SendErrors.SendError.ServerError)
                else -> SendResult.SendResultFailure(SendErrors.SendError.Unknown)
            }
        } catch (e: UnresolvedAddressException) {
            // A host that cannot be resolved is reported as a network failure.
            return SendResult.SendResultFailure(SendErrors.SendError.Network)
        } catch (e: Exception) {
            // Cancellation must propagate for the coroutine to stop, so it is rethrown instead of
            // being reported as Unknown.
            if (e is CancellationException) throw e
            return SendResult.SendResultFailure(SendErrors.SendError.Unknown)
        }
    }

    @Serializable
    private data class WallMetricsRequest(val metrics: List<WallMetricDto>)

    /**
     * Mirrors WallMetric without the sent flag; the field names become the JSON keys.
     */
    @Serializable
    private data class WallMetricDto(
        val groupId: Int,
        val timestamp: Long,
        val metricType: Int,
        val value: Int,
        val pageId: Int,
        val userId: Int
    )

    companion object {
        const val WALL_METRICS_ROUTE = "/api/wall_metrics"
    }
}
