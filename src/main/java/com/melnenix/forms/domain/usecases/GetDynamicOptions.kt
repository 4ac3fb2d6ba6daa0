/*
 * Use case contract that fetches a dynamic field's options and reports them through a callback
 * instead of returning them.
 */
package com.melnenix.forms.domain.usecases

interface GetDynamicOptions {
    suspend operator fun invoke(
        url: String,
        params: Map<String, String>,
        paramsStatic: ArrayList<String>,
        callback: OptionsCallback
    )
}
