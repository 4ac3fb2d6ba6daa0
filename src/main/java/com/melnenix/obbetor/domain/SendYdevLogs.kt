/*
 * Use case contract that uploads the recorded diagnostic logs and returns the outcome.
 */
package com.melnenix.obbetor.domain

import com.melnenix.core.common.SendResult

interface SendYdevLogs {
    suspend operator fun invoke(): SendResult
}
