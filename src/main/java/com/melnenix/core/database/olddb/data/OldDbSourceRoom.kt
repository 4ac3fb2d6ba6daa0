/*
 * Adapts the OldDbSource interface onto CacheDao, turning CacheEntity rows into CacheItem
 * key-value pairs and back. Writes and deletes build a full entity that carries the current time
 * in milliseconds, stored as text.
 */
package com.melnenix.core.database.olddb.data

import app.db.cache.CacheDao
import app.db.cache.CacheEntity
import source.OldDbSource
import app.model.CacheItem
import org.koin.core.annotation.Single

@Single
class OldDbSourceRoom(private val cacheDao: CacheDao) : OldDbSource {
    override suspend fun deleteCache(key: String) {
        cacheDao.deleteCache(key)
    }

    override suspend fun deleteUserCache(key: String) {
        cacheDao.deleteAll(key)
    }

    override suspend fun getCache(key: String): CacheItem? {
        val result = cacheDao.getCache(key)
        // A stored null value comes back as an empty string, so callers cannot tell a null value
        // from an empty one. A missing row gives null.
        if (result != null) {
            return CacheItem(result.key, result.value ?: "")
        }
        return null
    }

    override suspend fun upsertCache(item: CacheItem, userId: String) {
        // The timestamp is epoch milliseconds as decimal text; for example, 1234 ms becomes
        // "1234".
        val date = System.currentTimeMillis().toString()
        val mCache = CacheEntity(item.key, item.value, date, userId)
        cacheDao.upsert(mCache)
    }

    override suspend fun deleteCache(item: CacheItem) {
        val date = System.currentTimeMillis().toString()
        // The date and the empty user id only fill out the entity handed to delete. The key and
        // value come from the caller's item.
        val mCache = CacheEntity(item.key, item.value, date, "")
        cacheDao.delete(mCache)
    }

    override suspend fun getCache(): List<CacheItem> {
        val result = cacheDao.getCache()
        return result.map { t -> CacheItem(t.key, t.value ?: "") }
    }

    override suspend fun deleteCache() {
        cacheDao.deleteAll()
    }

}
