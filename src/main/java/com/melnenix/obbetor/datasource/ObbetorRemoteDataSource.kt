/*
 * Contract for uploading gathered diagnostic records, reporting the outcome as a core SendResult.
 */
package com.melnenix.obbetor.datasource

import com.melnenix.core.common.SendResult
import com.melnenix.obbetor.domain.YdevModeRecords

interface ObbetorRemoteDataSource {
    suspend fun sendYdevLogs(records: YdevModeRecords): SendResult
}
