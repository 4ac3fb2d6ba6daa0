/*
 * Adapts the forms remote data source, whose success payload is untyped, to the domain's typed
 * SendResult. Both methods pass a failure through with its error unchanged. On success they
 * safe-cast the payload to BaseResponseWithContent and its content to the expected DTO, so a
 * payload of the wrong shape falls back to a default instead of throwing.
 */
package com.melnenix.forms.data

import com.melnenix.core.common.SendResult as RemoteResult
import com.melnenix.core.data.networking.BaseResponseWithContent
import com.melnenix.forms.data.remote.FormsRemoteDataSource
import com.melnenix.forms.data.remote.dto.DynamicOptionsResponse
import com.melnenix.forms.data.remote.dto.FuncResponse
import com.melnenix.forms.domain.model.SendResult
import com.melnenix.forms.domain.repository.DynamicFuncSource
import org.koin.core.annotation.Single

/**
 * Takes the content out of the server's envelope; a missing content reads as empty.
 */
@Single
class DynamicFuncSourceDefault(private val remote: FormsRemoteDataSource) : DynamicFuncSource {

    /**
     * The label is sent as the request body. A FuncResponse without func_value, or any other
     * payload, gives a success that holds an empty string.
     */
    override suspend fun getFuncValue(label: String): SendResult<String> =
        when (val result = remote.requestFuncValue(label)) {
            is RemoteResult.SendResultFailure -> SendResult.SendResultFailure(result.value)
            is RemoteResult.SendResultSuccess -> SendResult.SendResultSuccess(
                ((result.value as? BaseResponseWithContent<*>)?.content as? FuncResponse)?.funcValue ?: ""
            )
        }

    /**
     * Here the fallback is a DynamicOptionsResponse with no options, which OptionsMapper turns
     * into an empty list.
     */
    override suspend fun getDynamicOptions(url: String, params: Map<String, String>): SendResult<DynamicOptionsResponse> =
        when (val result = remote.requestDynamicField(url, params)) {
            is RemoteResult.SendResultFailure -> SendResult.SendResultFailure(result.value)
            is RemoteResult.SendResultSuccess -> SendResult.SendResultSuccess(
                ((result.value as? BaseResponseWithContent<*>)?.content as? DynamicOptionsResponse) ?: DynamicOptionsResponse()
            )
        }
}
