/*
 * Use case contract that turns a label into its function value text.
 */
package com.melnenix.forms.domain.usecases

interface GetDynamicFunc {
    suspend operator fun invoke(label: String): String
}
