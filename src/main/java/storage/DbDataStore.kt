/*
 * Suspending contract over CacheItem rows: read all or one by key, upsert one, and delete all, one
 * by key, or every row of one user id.
 */
package storage

import app.model.CacheItem

/**
 * Encrypted response cache, kept per user.
 */
interface DbDataStore {
    suspend fun getCache(): List<CacheItem>
    suspend fun getCache(key: String): CacheItem?
    suspend fun upsertCache(cacheEntity: CacheItem)
    suspend fun deleteCache()
    suspend fun deleteCache(key: String)
    suspend fun deleteUserCache(userId: String)
}
