/*
 * Fetches options from a URL and reports the outcome through a callback. Request parameters are
 * the caller's map merged with user values resolved for the static keys. A success is passed
 * through OptionsMapper to onSuccess, and a failure value goes to onFailure.
 */
package com.melnenix.forms.domain.usecases

import com.melnenix.forms.domain.model.OptionsMapper
import com.melnenix.forms.domain.model.SendResult
import com.melnenix.forms.domain.repository.DynamicFuncSource
import org.koin.core.annotation.Single

@Single
class GetDynamicOptionsDefault internal constructor(
    private val repository: DynamicFuncSource,
    private val getUserDynamicParams: GetUserDynamicParams
) : GetDynamicOptions {

    override suspend operator fun invoke(
        url: String,
        params: Map<String, String>,
        paramsStatic: ArrayList<String>,
        callback: OptionsCallback
    ) {
        val mutableMapParams= HashMap(params)
        // putAll replaces existing keys, so resolved user values override caller entries that have
        // the same key.
        mutableMapParams.putAll(getUserDynamicParams(paramsStatic))
        when (val response = repository.getDynamicOptions(url, mutableMapParams)) {
            is SendResult.SendResultSuccess -> callback.onSuccess(OptionsMapper.map(response.value))
            is SendResult.SendResultFailure -> callback.onFailure( response.value)
        }
    }

}
