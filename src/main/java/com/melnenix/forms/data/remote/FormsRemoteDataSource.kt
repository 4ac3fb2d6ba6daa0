/*
 * Contract for the forms server calls; both return the untyped core SendResult that
 * DynamicFuncSourceDefault unpacks.
 */
package com.melnenix.forms.data.remote

import com.melnenix.core.common.SendResult

interface FormsRemoteDataSource {
    suspend fun requestDynamicField(url: String, params: Map<String, String>): SendResult

    suspend fun requestFuncValue(body: String): SendResult
}
