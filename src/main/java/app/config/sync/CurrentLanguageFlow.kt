/*
 * Decrypts the current-language entry of each DataStore preferences snapshot it receives and
 * forwards the plain string to the wrapped collector.
 */
package app.config.sync

import androidx.datastore.preferences.core.Preferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault
import kotlinx.coroutines.flow.FlowCollector

class CurrentLanguageFlow(
    private val upstream: FlowCollector<String?>,
    private val configStore: ConfigLocalDataStoreDefault
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // When the key is absent, no decryption runs and null goes downstream.
        val currentLanguage = value[ConfigLocalDataStoreDefault.CURRENT_LANGUAGE]?.let {
            configStore.cryptoManager.decrypt(it)
        }
        upstream.emit(currentLanguage)
    }
}
