/*
 * A success carries an optional value that is null by default; a failure always carries exactly
 * one SendError kind.
 */
package com.melnenix.core.common

/**
 * Outcome of a request sent to the server: the decoded body, or why it failed.
 */
sealed class SendResult {
    data class SendResultSuccess(val value: Any? = null) : SendResult()

    data class SendResultFailure(val value: SendErrors.SendError) : SendResult()
}
