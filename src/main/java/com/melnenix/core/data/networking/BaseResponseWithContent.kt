package com.melnenix.core.data.networking

import kotlinx.serialization.Serializable

/**
 * The server's envelope: status 1 is success, msg tells why not, content holds the payload.
 */
@Serializable
data class BaseResponseWithContent<T>(
    val status: Int = 0,
    val msg: String = "",
    val content: T? = null
)
