/*
 * Suspending contract for reading, upserting and deleting CacheItem rows, either all at once or by
 * key. An upsert takes the user id alongside the item.
 */
package source

import app.model.CacheItem

/**
 * The rows of the old cache database.
 */
interface OldDbSource {
    suspend fun getCache(): List<CacheItem>
    suspend fun getCache(key: String): CacheItem?
    suspend fun upsertCache(item: CacheItem, userId: String)
    suspend fun deleteCache()
    suspend fun deleteCache(key: String)
    suspend fun deleteCache(item: CacheItem)
    suspend fun deleteUserCache(key: String)
}
