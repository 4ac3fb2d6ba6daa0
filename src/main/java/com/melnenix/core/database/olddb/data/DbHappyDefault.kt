/*
 * Implements DbDataStore over OldDbSource, encrypting keys, values and user ids with
 * DbCryptoManager before they reach the source and decrypting entries on the way back. Each write
 * is tagged with an encrypted user id: DEFAULT_USER for keys that checkKey treats as shared,
 * otherwise the current user from GetCurrentUser. Writing the CurrentUserKey entry also updates
 * the current user through SetCurrentUser. Lookups and deletes by key or user id encrypt the
 * argument first, so they match only if encryption gives the same output for the same input.
 */
package com.melnenix.core.database.olddb.data

import com.melnenix.core.database.olddb.domain.GetCurrentUser
import com.melnenix.core.database.olddb.domain.SetCurrentUser
import storage.DbDataStore
import app.model.CacheItem as CacheEntity
import keys.ConfigKey
import keys.CurrentUserKey
import keys.PrefixKey
import keys.PrimaryKey
import keys.SettingsKey
import keys.SuffixKey
import org.koin.core.annotation.Single
import crypto.DbCryptoManager
import source.OldDbSource

@Single
class DbHappyDefault(
    private val oldDbSource: OldDbSource,
    private val crypto: DbCryptoManager,
    private val getCurrentUser: GetCurrentUser,
    private val setCurrentUser: SetCurrentUser
) : DbDataStore {

    companion object {
        /**
         * User id for shared keys, and the fallback when no current user is set.
         */
        private const val DEFAULT_USER = "0"
    }

    // Keys that are not bound to a user are stored under DEFAULT_USER
    private fun checkKey(key: String): Boolean {
        val exactKeys = listOf(
            PrimaryKey().value(),
            ConfigKey().value(),
            CurrentUserKey().value(),
            SettingsKey().value()
        )
        // Unlike exactKeys, these values are matched as substrings of the key.
        val hasKeyByPattern = listOf(PrefixKey("").value(), SuffixKey("").value())

        if (exactKeys.contains(key)) return true
        // Each item is a whole string, not a single character; a key containing either value
        // anywhere counts as shared.
        for (char in hasKeyByPattern) {
            if (key.contains(char)) return true
        }
        return false
    }

    override suspend fun getCache(): List<CacheEntity> {
        val listCacheEntity: MutableList<CacheEntity> = mutableListOf()
        // Entries whose key or value fails to decrypt are skipped, so the result can be shorter
        // than the source list.
        oldDbSource.getCache().forEach {
            decrypt(it)?.let { entity -> listCacheEntity.add(entity) }
        }
        return listCacheEntity
    }

    override suspend fun getCache(key: String): CacheEntity? {
        val encryptedKey = encrypt(key)
        return oldDbSource.getCache(encryptedKey)?.let { decrypt(it) }
    }

    override suspend fun upsertCache(cacheEntity: CacheEntity) {
        // Runs before the write, so the current user changes even if the upsert then fails; the
        // CurrentUserKey entry itself is stored under DEFAULT_USER because checkKey matches it.
        isCurrentUserSetInConfig(cacheEntity)
        val entityEncrypted = encrypt(cacheEntity)
        val userId = getUserId(cacheEntity.key)
        oldDbSource.upsertCache(
            entityEncrypted,
            encrypt(userId)
        )
    }

    suspend fun getUserId(key: String): String {
        // Example: for a user-bound key with an empty current user, ifEmpty turns "" into "0".
        val currentUser = if (checkKey(key)) DEFAULT_USER else getCurrentUser()
        return currentUser.ifEmpty { DEFAULT_USER }
    }

    private suspend fun isCurrentUserSetInConfig(cacheEntity: CacheEntity) {
        if (cacheEntity.key == CurrentUserKey().value()) {
            setCurrentUser(cacheEntity.value)
        }
    }

    override suspend fun deleteCache() {
        oldDbSource.deleteCache()
    }

    override suspend fun deleteCache(key: String) {
        val encryptedKey = encrypt(key)
        oldDbSource.deleteCache(encryptedKey)
    }

    /**
     * Matches on the whole encrypted entity rather than only its key.
     */
    suspend fun deleteCache(cacheEntity: CacheEntity) {
        val entityEncrypted = encrypt(cacheEntity)
        oldDbSource.deleteCache(entityEncrypted)
    }

    override suspend fun deleteUserCache(userId: String) {
        // Encrypted the same way as the user id tag in upsertCache, so it can match stored rows.
        val userIdEncrypted = encrypt(userId)
        oldDbSource.deleteUserCache(userIdEncrypted)
    }

    private suspend fun decrypt(cacheEntity: CacheEntity): CacheEntity? {
        val inverseKey = decrypt(cacheEntity.key)
        val inverseValue = decrypt(cacheEntity.value)
        // Returns null if either part fails to decrypt, which getCache uses to drop the entry.
        return if (inverseKey == null || inverseValue == null) null else cacheEntity.withValues(
            inverseKey,
            inverseValue
        )
    }

    private suspend fun encrypt(cacheEntity: CacheEntity): CacheEntity {
        val encryptKey = encrypt(cacheEntity.key)
        val encryptValue = encrypt(cacheEntity.value)
        return cacheEntity.withValues(encryptKey, encryptValue)
    }

    private suspend fun decrypt(value: String): String? {
        return crypto.decrypt(value)
    }

    private suspend fun encrypt(value: String): String {
        return crypto.encrypt(value)
    }
}
