/*
 * Declares each app-configuration read or write as its own interface with a single suspend
 * operator invoke, so a caller depends on just the value it uses. Getters return a string, a flag
 * or a counter. Setters take the new value, and two of them take whole models, AppConfigModel and
 * DecorationModel.
 */
package usecase

import model.AppConfigModel
import model.DecorationModel

// One interface per config use case; each is implemented by its *Default class in
// com.melnenix.core.config.domain.usecase.

interface GetSessionId {
    /**
     * operator invoke lets an instance be called like a function, as getSessionId(). Being
     * suspend, it needs a coroutine, or from Java a Continuation such as SuspendRunner supplies.
     */
    suspend operator fun invoke(): String
}

interface GetCurrentClient {
    suspend operator fun invoke(): String
}

interface GetCurrentUser {
    suspend operator fun invoke(): String
}

interface GetCurrentLanguage {
    suspend operator fun invoke(): String
}

interface GetCurrentVersion {
    suspend operator fun invoke(): String
}

interface GetDynamicHost {
    suspend operator fun invoke(): String
}

interface GetShowDebugViews {
    suspend operator fun invoke(): Boolean
}

interface GetVisualizationsCounter {
    suspend operator fun invoke(): Int
}

interface GetYdevMode {
    suspend operator fun invoke(): Boolean
}

interface SetConfigApp {
    suspend operator fun invoke(config: AppConfigModel)
}

interface SetCurrentClient {
    suspend operator fun invoke(client: String)
}

interface SetCurrentLanguage {
    suspend operator fun invoke(language: String)
}

interface SetCurrentUser {
    suspend operator fun invoke(user: String)
}

interface SetCurrentVersion {
    suspend operator fun invoke(currentVersion: String)
}

interface SetDecoration {
    suspend operator fun invoke(decoration: DecorationModel)
}

interface SetDynamicHost {
    suspend operator fun invoke(host: String)
}

interface SetSessionId {
    suspend operator fun invoke(sessionId: String)
}

interface SetShowDebugViews {
    suspend operator fun invoke(showDebugViews: Boolean)
}

interface SetYdevMode {
    suspend operator fun invoke(ydevModeStatus: Boolean)
}
