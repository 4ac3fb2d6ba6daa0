package com.melnenix.forms.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The options of a dynamic form field.
 */
@Serializable
data class DynamicOptionsResponse(val options: List<OptionDto> = emptyList())

/**
 * One option of a dynamic field. Neither id nor name has a default, so kotlinx.serialization fails
 * to decode an option that lacks either one.
 */
@Serializable
data class OptionDto(val id: String, val name: String)
