/*
 * Decrypts the session-id entry of each DataStore preferences snapshot it receives and forwards
 * the plain string to the wrapped collector.
 */
package app.config.sync

import androidx.datastore.preferences.core.Preferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault
import kotlinx.coroutines.flow.FlowCollector

class SessionIdFlow(
    private val upstream: FlowCollector<String?>,
    private val configStore: ConfigLocalDataStoreDefault
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key skips decryption, so null is forwarded.
        val sessionId = value[ConfigLocalDataStoreDefault.SESSION_ID]?.let {
            configStore.cryptoManager.decrypt(it)
        }
        upstream.emit(sessionId)
    }
}
