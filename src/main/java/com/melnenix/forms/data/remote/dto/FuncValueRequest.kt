package com.melnenix.forms.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Asks the server for the value of the function named func.
 */
@Serializable
data class FuncValueRequest(val func: String)
