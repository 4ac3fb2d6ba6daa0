/*
 * Both transforms suspend, so cache reads and writes that use them must run in a coroutine.
 */
package crypto

/**
 * Encrypts the cache's keys and values; equal texts give equal ciphertexts, so rows can be found
 * by their encrypted key.
 */
interface DbCryptoManager {
    suspend fun encrypt(value: String): String

    /** Null when the text can't be decrypted. */
    suspend fun decrypt(value: String): String?
}
