/*
 * Domain contract for the forms server calls with typed results, implemented by
 * DynamicFuncSourceDefault over FormsRemoteDataSource.
 */
package com.melnenix.forms.domain.repository

import com.melnenix.forms.data.remote.dto.DynamicOptionsResponse
import com.melnenix.forms.domain.model.SendResult

interface DynamicFuncSource {
    suspend fun getFuncValue(label: String): SendResult<String>

    suspend fun getDynamicOptions(url: String, params: Map<String, String>): SendResult<DynamicOptionsResponse>
}
