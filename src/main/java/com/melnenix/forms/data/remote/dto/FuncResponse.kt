/*
 * Response payload of a function value; through its default, a missing func_value key decodes to
 * an empty string.
 */
package com.melnenix.forms.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FuncResponse(@SerialName("func_value") val funcValue: String = "")
