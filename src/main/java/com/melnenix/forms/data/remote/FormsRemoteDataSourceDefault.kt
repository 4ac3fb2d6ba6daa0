/*
 * Sends form-related POST requests through an injected Ktor HttpClient and turns each outcome into
 * a SendResult. Both methods follow the same path: build a body, post it, map the HTTP status
 * either to a success carrying the decoded BaseResponseWithContent or to a specific SendError, and
 * convert thrown exceptions into Network, Serialization or Unknown failures. The only state is the
 * client, and Koin provides the class as a single instance.
 */
package com.melnenix.forms.data.remote

import com.melnenix.core.data.networking.BaseResponseWithContent
import com.melnenix.forms.data.remote.dto.DynamicOptionsResponse
import com.melnenix.forms.data.remote.dto.FuncResponse
import com.melnenix.forms.data.remote.FormsRemoteDataSource
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.nio.channels.UnresolvedAddressException
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.koin.core.annotation.Single
import com.melnenix.forms.data.remote.dto.FuncValueRequest
import com.melnenix.core.common.SendErrors
import com.melnenix.core.common.SendResult
import com.melnenix.routes.buildApiUrl

@Single
class FormsRemoteDataSourceDefault(private val httpClient: HttpClient) : FormsRemoteDataSource {
    override suspend fun requestDynamicField(
        url: String,
        params: Map<String, String>
    ): SendResult {
        // Each params entry becomes a string property of one JSON object, so {"a" to "1"} is
        // posted as {"a":"1"}, and an empty map sends {}.
        val formData = buildJsonObject {
            params.forEach { (key, value) ->
                put(key, value)
            }
        }
        try {
            val response = httpClient.post(url) {
                this.setBody(formData)
            }

            // Order matters because `when` takes the first match: 409, 429, 413, 401 and 408 get
            // their own errors before the 400..499 range catches the rest, so 404 becomes
            // ClientError. Codes outside 200..599, such as 302, become Unknown.
            return when (response.status.value) {
                in 200..299 -> {
                    // A payload that does not fit the expected shape and raises
                    // SerializationException is caught below as a Serialization failure, even
                    // though the status was 2xx.
                    response.body<BaseResponseWithContent<DynamicOptionsResponse>>().let {
                        SendResult.SendResultSuccess(it)
                    }
                }

                409 -> SendResult.SendResultFailure(SendErrors.SendError.Conflict)
                429 -> SendResult.SendResultFailure(SendErrors.SendError.TooManyRequests)
                413 -> SendResult.SendResultFailure(SendErrors.SendError.PayloadTooLarge)
                401 -> SendResult.SendResultFailure(SendErrors.SendError.Unauthorized)
                408 -> SendResult.SendResultFailure(SendErrors.SendError.Timeout)
                in 400..499 -> SendResult.SendResultFailure(SendErrors.SendError.ClientError)
                in 500..599 -> SendResult.SendResultFailure(SendErrors.SendError.ServerError)
                else -> SendResult.SendResultFailure(SendErrors.SendError.Unknown)
            }
        } catch (e: UnresolvedAddressException) {
            // Raised when the host name cannot be resolved, which is reported as a Network failure
            // rather than Unknown.
            e.printStackTrace()
            return SendResult.SendResultFailure(SendErrors.SendError.Network)
        } catch (e: SerializationException) {
            e.printStackTrace()
            return SendResult.SendResultFailure(SendErrors.SendError.Serialization)
        } catch (e: Exception) {
            // The broad catch would otherwise swallow coroutine cancellation, so it is rethrown to
            // let the caller's scope stop normally.
            if (e is CancellationException) throw e
            e.printStackTrace()
            return SendResult.SendResultFailure(SendErrors.SendError.Unknown)
        }
    }

    override suspend fun requestFuncValue(body: String): SendResult {
        // The raw string is wrapped in FuncValueRequest, shadowing the parameter from here on.
        val body = FuncValueRequest(body)
        try {
            // Unlike requestDynamicField, which posts to a caller-supplied URL, this always
            // targets FUNC_ROUTE through buildApiUrl.
            val response = httpClient.post(buildApiUrl(FUNC_ROUTE)) {
                this.setBody(body)
            }

            // Uses the same status mapping as requestDynamicField, so a change to one should be
            // mirrored in the other.
            return when (response.status.value) {
                in 200..299 -> {
                    response.body<BaseResponseWithContent<FuncResponse>>().let {
                        SendResult.SendResultSuccess(it)
                    }
                }

                409 -> SendResult.SendResultFailure(SendErrors.SendError.Conflict)
                429 -> SendResult.SendResultFailure(SendErrors.SendError.TooManyRequests)
                413 -> SendResult.SendResultFailure(SendErrors.SendError.PayloadTooLarge)
                401 -> SendResult.SendResultFailure(SendErrors.SendError.Unauthorized)
                408 -> SendResult.SendResultFailure(SendErrors.SendError.Timeout)
                in 400..499 -> SendResult.SendResultFailure(SendErrors.SendError.ClientError)
                in 500..599 -> SendResult.SendResultFailure(SendErrors.SendError.ServerError)
                else -> SendResult.SendResultFailure(SendErrors.SendError.Unknown)
            }
        } catch (e: UnresolvedAddressException) {
            e.printStackTrace()
            return SendResult.SendResultFailure(SendErrors.SendError.Network)
        } catch (e: SerializationException) {
            e.printStackTrace()
            return SendResult.SendResultFailure(SendErrors.SendError.Serialization)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            return SendResult.SendResultFailure(SendErrors.SendError.Unknown)
        }
    }


    companion object {
        /**
         * Relative route handed to buildApiUrl by requestFuncValue.
         */
        const val FUNC_ROUTE = "/api/func_value"
    }

}
