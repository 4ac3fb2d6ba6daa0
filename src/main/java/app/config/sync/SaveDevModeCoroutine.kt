/*
 * Encrypts the dev-mode flag given at construction and writes it as "true" or "false" under
 * "ydevMode" in the MutablePreferences passed in.
 */
package app.config.sync

import androidx.datastore.preferences.core.MutablePreferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault

class SaveDevModeCoroutine(
    private val configStore: ConfigLocalDataStoreDefault,
    private val devMode: Boolean
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        // The with block brings the store's encryptedSet extension into scope.
        with(configStore) { prefs.encryptedSet("ydevMode", devMode.toString()) }
    }

}
