package app.model

/**
 * One cached response: its key and its value (both encrypted while in the database).
 */
data class CacheItem(val key: String, val value: String) {
    fun withValues(key: String, value: String): CacheItem = copy(key = key, value = value)
}
