/*
 * Bridges the suspending SendYdevLogs use case to callback-style callers: runBlocking waits for
 * the result, then a ResultCallback method reports it.
 */
package com.melnenix.obbetor.domain

import app.callback.ErrorInfo
import app.callback.ResultCallback
import com.melnenix.core.common.SendResult
import kotlinx.coroutines.runBlocking
import org.koin.core.annotation.Single

/**
 * Sends the diagnostic logs for Java callers. It blocks until the send ends, so it must run off
 * the main thread.
 */
@Single
class YdevJavaHelper(private val sendYdevLogs: SendYdevLogs) {
    fun sendYdevLogs(callback: ResultCallback) {
        // Success calls onSuccess with no arguments. Failure passes the error's name, with null as
        // ErrorInfo's second argument.
        when (val result = runBlocking { sendYdevLogs.invoke() }) {
            is SendResult.SendResultSuccess -> callback.onSuccess()
            is SendResult.SendResultFailure -> callback.onError(ErrorInfo(result.value.name, null))
        }
    }
}
