/*
 * Callback interface with one method per outcome. A failure carries the core SendErrors.SendError,
 * the same type the forms SendResult failure holds.
 */
package com.melnenix.forms.domain.usecases

import com.melnenix.core.common.SendErrors
import option.FieldOption

/**
 * Receives the options of a dynamic field, or why they could not be fetched.
 */
interface OptionsCallback {
    fun onSuccess(options: List<FieldOption>)

    fun onFailure(error: SendErrors.SendError)
}
