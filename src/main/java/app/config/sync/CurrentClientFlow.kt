/*
 * Decrypts the current-client entry of each DataStore preferences snapshot it receives and
 * forwards the plain string to the wrapped collector.
 */
package app.config.sync

import androidx.datastore.preferences.core.Preferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault
import kotlinx.coroutines.flow.FlowCollector

class CurrentClientFlow(
    private val upstream: FlowCollector<String?>,
    private val configStore: ConfigLocalDataStoreDefault
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key skips decryption, so null is forwarded.
        val currentClient = value[ConfigLocalDataStoreDefault.CURRENT_CLIENT]?.let {
            configStore.cryptoManager.decrypt(it)
        }
        upstream.emit(currentClient)
    }
}
