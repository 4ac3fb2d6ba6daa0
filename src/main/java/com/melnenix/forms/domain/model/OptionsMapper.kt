/*
 * Converts an options response into FieldOption items one for one, keeping their order; a response
 * with no options gives an empty list.
 */
package com.melnenix.forms.domain.model

import com.melnenix.forms.data.remote.dto.DynamicOptionsResponse
import option.FieldOption

object OptionsMapper {
    fun map(response: DynamicOptionsResponse): List<FieldOption> =
        response.options.map { FieldOption(it.id, it.name) }
}
