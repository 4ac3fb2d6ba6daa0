/*
 * Decrypts the "ydevMode" entry of each preferences snapshot and forwards the raw text, or null
 * when the entry is absent.
 */
package app.config.sync

import androidx.datastore.preferences.core.Preferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault
import kotlinx.coroutines.flow.FlowCollector

class DevModeFlow(
    private val upstream: FlowCollector<String?>,
    private val configStore: ConfigLocalDataStoreDefault
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        upstream.emit(
            value[configStore.getStringPreferencesKey("ydevMode")]?.let {
                configStore.cryptoManager.decrypt(it)
            }
        )
    }
}
