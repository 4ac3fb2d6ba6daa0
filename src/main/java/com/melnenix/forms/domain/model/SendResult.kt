/*
 * Typed result of forms requests. A failure is a SendResult<Nothing>, which the out variance lets
 * stand for any SendResult<T>.
 */
package com.melnenix.forms.domain.model

import com.melnenix.core.common.SendErrors

/**
 * Outcome of a forms request: its value, or why it failed.
 */
sealed class SendResult<out T> {
    data class SendResultSuccess<out T>(val value: T) : SendResult<T>()

    data class SendResultFailure(val value: SendErrors.SendError) : SendResult<Nothing>()
}
