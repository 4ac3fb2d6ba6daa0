/*
 * Collects preference snapshots and, for each one, looks up a string entry by name, decrypts it,
 * converts it to the requested type and emits the result downstream.
 */
package app.config.sync

import androidx.datastore.preferences.core.Preferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KClass

/**
 * [FlowCollector] that reads an encrypted string preference, decrypts it and converts it to [T]
 */
class DecryptedPreferenceFlow<T:Any>(
    private val upstream: FlowCollector<T?>,
    private val configStore: ConfigLocalDataStoreDefault,
    private val key: String,
    private val type: KClass<T>
): FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // The store builds the string key from the name on every emission.
        val result = value[configStore.getStringPreferencesKey(key)]?.let { stringValue ->
            configStore.cryptoManager.decrypt(stringValue).let{
                // The type given at construction picks the conversion: "12" becomes 12 for Int,
                // and "yes" becomes null for Boolean. Any type other than String, Int or Boolean
                // throws, but only when a value is present.
                return@let when (type) {
                    String::class -> it as T
                    Int::class -> it.toIntOrNull() as T?
                    Boolean::class -> it.toBooleanStrictOrNull() as T?
                    else -> throw IllegalArgumentException()
                }
            }

        }
        // Emits null when the key is missing or the text does not parse.
        upstream.emit(result)
    }
}
