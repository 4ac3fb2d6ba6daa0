/*
 * Groups the failure kinds under one sealed type. The nested enum holds every kind, so a when over
 * SendError can be exhaustive.
 */
package com.melnenix.core.common

/**
 * Why a request failed, from the HTTP status or the exception it ended with.
 */
sealed interface SendErrors {
    enum class SendError : SendErrors {
        Conflict,
        TooManyRequests,
        PayloadTooLarge,
        Unauthorized,
        Timeout,
        ClientError,
        ServerError,
        Network,
        Serialization,
        Unknown
    }
}
