package com.melnenix.obbetor.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One request to the server and its response, as text; id is null until stored.
 */
@Entity
data class ServiceLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val reqType: String,
    val timestamp: Long,
    val endpoint: String,
    val request: String,
    val response: String
)
