/*
 * Suspending getters and setters for the session, host, client, language, user and version strings
 * and for the debug-view and ydev-mode flags. The app config and the decoration can only be
 * written through this interface. Because every member is a suspend function, callers must run
 * inside a coroutine or another suspend function.
 */
package repository

import configmodel.AppConfig
import configmodel.Decoration

/**
 * The config values the use cases read and write.
 */
interface ConfigRepository {
    suspend fun setSessionId(sessionId: String)
    suspend fun getSessionId(): String
    suspend fun setDynamicHost(dynamicHost: String)
    suspend fun getDynamicHost(): String
    suspend fun setCurrentClient(client: String)
    suspend fun getCurrentClient(): String
    suspend fun setCurrentLanguage(currentLanguage: String)
    suspend fun getCurrentLanguage(): String
    suspend fun setCurrentUser(currentUser: String)
    suspend fun getCurrentUser(): String
    suspend fun setCurrentVersion(currentVersion: String)
    suspend fun getCurrentVersion(): String
    suspend fun setConfigApp(appConfig: AppConfig)
    suspend fun setDecoration(decoration: Decoration)
    suspend fun setShowDebugViews(showDebugViews: Boolean)
    suspend fun getShowDebugViews(): Boolean
    /**
     * Read-only: this interface has no setter for the visualizations counter.
     */
    suspend fun getVisualizationsCounter(): Int
    suspend fun setYdevModeStatus(ydevModeStatus: Boolean)
    suspend fun getYdevModeStatus(): Boolean
}
