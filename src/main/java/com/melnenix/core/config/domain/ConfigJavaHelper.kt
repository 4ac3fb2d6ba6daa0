/*
 * Exposes three suspend use-case results as plain properties for callers outside coroutines; each
 * read blocks the calling thread in runBlocking and runs the use case again, caching nothing.
 */
package com.melnenix.core.config.domain

import usecase.GetDynamicHost
import usecase.GetShowDebugViews
import usecase.GetYdevMode
import kotlinx.coroutines.runBlocking
import org.koin.core.annotation.Single

@Single
class ConfigJavaHelper(
    private val getYdevModeUseCase: GetYdevMode,
    private val getDynamicHost: GetDynamicHost,
    private val getShowDebugViewsUseCase: GetShowDebugViews
) {
    val ydevMode: Boolean get() = runBlocking { getYdevModeUseCase.invoke() }
    val host: String get() = runBlocking { getDynamicHost.invoke() }
    val showDebugViews: Boolean get() = runBlocking { getShowDebugViewsUseCase.invoke() }
}
