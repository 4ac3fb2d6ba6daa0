/*
 * Koin singleton use case that delegates the log upload to the repository and returns its
 * SendResult unchanged.
 */
package com.melnenix.obbetor.domain

import com.melnenix.core.common.SendResult
import com.melnenix.obbetor.repository.ObbetorRepository
import org.koin.core.annotation.Single

@Single
class SendYdevLogsDefault(private val repository: ObbetorRepository) : SendYdevLogs {
    override suspend fun invoke(): SendResult = repository.sendYdevLogs()
}
