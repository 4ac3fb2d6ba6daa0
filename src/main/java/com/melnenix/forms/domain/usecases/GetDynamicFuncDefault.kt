package com.melnenix.forms.domain.usecases

import com.melnenix.forms.domain.model.SendResult
import com.melnenix.forms.domain.repository.DynamicFuncSource
import org.koin.core.annotation.Single

/**
 * Implementation of [GetDynamicFunc]
 * @param repository dynamic function
 */
@Single
class GetDynamicFuncDefault internal constructor(
    private val repository: DynamicFuncSource
) : GetDynamicFunc {

    /**
     * Execute function
     * @param label to be executed
     * @return valueFunction
     */
    override suspend fun invoke(label: String): String {
        // A failed lookup yields an empty string rather than an error, so callers cannot tell
        // failure from an empty value.
        return when (val result = repository.getFuncValue(label)) {
            is SendResult.SendResultFailure -> {
                ""
            }
            is SendResult.SendResultSuccess -> {
                result.value
            }
        }
    }
}
