/*
 * Encrypts the host given at construction and writes it under "yHost" in the MutablePreferences
 * passed in.
 */
package app.config.sync

import androidx.datastore.preferences.core.MutablePreferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault

class SaveHostCoroutine(
    private val configStore: ConfigLocalDataStoreDefault,
    private val host: String
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        // The with block brings the store's encryptedSet extension into scope.
        with(configStore) { prefs.encryptedSet("yHost", host) }
    }

}
