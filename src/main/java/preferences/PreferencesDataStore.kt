/*
 * Suspending contract to read a preference value by string key with a fallback default, write one
 * and remove one.
 */
package preferences

/**
 * Encrypted key-value preferences: String, Boolean, Int and Long values.
 */
interface PreferencesDataStore {
    suspend fun <T> load(key: String, defaultValue: T): T
    suspend fun <T> save(key: String, value: T)
    suspend fun remove(key: String)
}
