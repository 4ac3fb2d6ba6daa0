/*
 * Supplies an AES key that persists across calls. A Base64 key stored in preferences is decoded
 * and reused. If none is stored, a 256-bit key is generated from SecureRandom, saved in Base64 and
 * returned, so later calls load that same key.
 */
package com.melnenix.core.database.olddb.data.cryptography

import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import logging.Help
import org.koin.core.annotation.Single
import preferences.PreferencesDataStore

@Single
class KeyGenerator(
    private val preferences: PreferencesDataStore
) {
    suspend fun generateSecretKey(): SecretKey {
        val value = preferences.load(PREFERENCES_KEY, "") as String
        // Any non-empty stored value is decoded as key bytes with no length check. A 256-bit key
        // is 32 bytes, which is 44 Base64 characters.
        if (value.isNotEmpty()) {
            val decodedKey = Base64.getDecoder().decode(value.trim())
            return SecretKeySpec(decodedKey, 0, decodedKey.size, "AES")
        } else {
            try {
                val random = SecureRandom()
                val generator =
                    javax.crypto.KeyGenerator.getInstance("AES")
                generator.init(KEY_SIZE, random)
                val key = generator.generateKey()

                val encodedKey = Base64.getEncoder().encodeToString(key.encoded)
                preferences.save(PREFERENCES_KEY, encodedKey.trim())
                return key
            } catch (e: NoSuchAlgorithmException) {
                Help.capture(e)
                // The exception is reported and then rethrown, so the caller still sees the
                // failure and no key is saved.
                throw e
            }
        }
    }

    companion object {
        private const val KEY_SIZE = 256
        private const val PREFERENCES_KEY = "encryptedSecretKey"
    }
}
