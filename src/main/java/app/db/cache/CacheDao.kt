package app.db.cache

/**
 * Room DAO of the `cache` table; CacheDao_Impl holds its bodies.
 */
interface CacheDao {
    /** SELECT * FROM cache */
    suspend fun getCache(): List<CacheEntity>

    /** SELECT * FROM cache WHERE `key` = :key */
    suspend fun getCache(key: String): CacheEntity?

    /** Insert, or update the row with the same key. */
    suspend fun upsert(cache: CacheEntity)

    /** Deletes the row with the entity's key. */
    suspend fun delete(cache: CacheEntity)

    /** DELETE FROM cache WHERE `key` = :key */
    suspend fun deleteCache(key: String)

    /** DELETE FROM cache WHERE userId = :userId */
    suspend fun deleteAll(userId: String)

    /** DELETE FROM cache */
    suspend fun deleteAll()
}
