/*
 * Declares a suspending store of app settings: version, language, client, user, dynamic host and
 * session id, the ydev mode and debug views flags, and a visualizations counter. Most of these
 * have a getter and a setter. The store also takes the whole app config and a decoration, and has
 * a clear. Every call must be made from a coroutine or another suspend function.
 */
package app.settings2

import configmodel.AppConfig

import configmodel.Decoration

/**
 * Almacenamiento de ajustes.
 */
interface SettingsStore {

    /**
     * Every method is a suspend function, so callers receive either the result or a suspension
     * marker from the implementation.
     */
    suspend fun setConfigApp(appConfig: AppConfig)

    /**
     * The String getters are declared non-null, so callers never receive null from them.
     */
    suspend fun getCurrentVersion(): String

    suspend fun setCurrentVersion(version: String)

    suspend fun getCurrentLanguage(): String

    suspend fun setCurrentLanguage(language: String)

    suspend fun getCurrentClient(): String

    suspend fun setCurrentClient(client: String)

    suspend fun getCurrentUser(): String

    suspend fun setCurrentUser(user: String)

    suspend fun getDynamicHost(): String

    suspend fun setDynamicHost(host: String)

    suspend fun getSessionId(): String

    suspend fun setSessionId(sessionId: String)

    /**
     * Resets stored settings; the other accessors read back whatever state this leaves behind.
     */
    suspend fun clear()

    suspend fun getYdevModeStatus(): Boolean

    suspend fun setYdevModeStatus(enabled: Boolean)

    /**
     * Stores the decoration that applies to the app.
     */
    suspend fun setDecoration(decoration: Decoration)

    /**
     * Read-only here: the interface has no matching setter for this counter.
     */
    suspend fun getVisualizationsCounter(): Int

    suspend fun getShowDebugViews(): Boolean

    suspend fun setShowDebugViews(showDebugViews: Boolean)
}
