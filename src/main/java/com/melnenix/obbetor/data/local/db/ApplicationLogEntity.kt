package com.melnenix.obbetor.data.local.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The app version that wrote the logs; id is null until stored.
 */
@Entity
data class ApplicationLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Int?,
    val versionCode: String,
    val packageID: String
)
