/*
 * encrypt takes an HMAC of the text with the same key and uses it as the IV. It returns Base64 of
 * the IV followed by the ciphertext, and decrypt splits that back at IV_SIZE. key() calls
 * KeyGenerator only while no key is cached.
 */
package legacydb

import com.melnenix.core.database.olddb.data.cryptography.KeyGenerator
import crypto.DbCryptoManager
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * AES-CBC with a synthetic IV (HMAC-SHA256 of the text), so the same text always gives the same
 * ciphertext. The key comes from KeyGenerator and is kept after the first use.
 */
class DefaultDbCryptoManager(private val keyGenerator: KeyGenerator) : DbCryptoManager {
    private var key: SecretKey? = null

    private suspend fun key(): SecretKey = key ?: keyGenerator.generateSecretKey().also { key = it }

    override suspend fun encrypt(value: String): String {
        val secretKey = key()
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(secretKey)
        // HMAC-SHA256 gives 32 bytes, and copyOf keeps the first 16 as the IV. A 5-byte text pads
        // to one 16-byte block, so 32 bytes come out, which is 44 Base64 characters.
        val iv = mac.doFinal(value.toByteArray()).copyOf(IV_SIZE)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(value.toByteArray()))
    }

    override suspend fun decrypt(value: String): String? {
        // Bad Base64, input shorter than 16 bytes, a wrong key or bad padding all give null
        // instead of an exception.
        return try {
            val bytes = Base64.getDecoder().decode(value)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key(), IvParameterSpec(bytes, 0, IV_SIZE))
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val IV_SIZE = 16
    }
}
