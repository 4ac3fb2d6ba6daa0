/*
 * Reads the encrypted "visualizationsCounter" entry from each preferences snapshot, decrypts it,
 * parses it to an Int and emits the result.
 */
package app.config.sync

import androidx.datastore.preferences.core.Preferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KClass

class VisualizationsCounterFlow(
    private val upstream: FlowCollector<Int?>,
    private val configStore: ConfigLocalDataStoreDefault
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val currentVisualizationCounter =
            value[configStore.getStringPreferencesKey("visualizationsCounter")]?.let {
                configStore.cryptoManager.decrypt(it)
            }?.let {
                // The subject is always Int::class, so the Int branch runs: "5" gives 5 and "abc"
                // gives null.
                when (Int::class as KClass<*>) {
                    String::class -> it as Int
                    Int::class -> it.toIntOrNull()
                    Boolean::class -> it.toBooleanStrictOrNull() as Int?
                    else -> throw IllegalArgumentException()
                }
            }
        // Null is forwarded as is, for both a missing key and unparsable text.
        upstream.emit(currentVisualizationCounter)
    }
}
