/*
 * Use case contract that turns a list of strings into a string-to-string parameter map.
 */
package com.melnenix.forms.domain.usecases

interface GetUserDynamicParams {
    suspend operator fun invoke(params: ArrayList<String>): Map<String, String>
}
