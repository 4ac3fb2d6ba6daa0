/*
 * Encrypts the show-debug-views flag given at construction and writes it as "true" or "false"
 * under "showDebugViews" in the MutablePreferences passed in.
 */
package app.config.sync

import androidx.datastore.preferences.core.MutablePreferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault

class SaveShowDebugViewsCoroutine(
    private val configStore: ConfigLocalDataStoreDefault,
    private val showDebugViews: Boolean
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        // The with block brings the store's encryptedSet extension into scope.
        with(configStore) { prefs.encryptedSet("showDebugViews", showDebugViews.toString()) }
    }

}
