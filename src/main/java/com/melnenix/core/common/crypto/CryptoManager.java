/*
 * Koin singleton that turns strings into Base64 text of Tink AEAD ciphertext and back. encrypt
 * takes the UTF-8 bytes, encrypts them and Base64-encodes the result; decrypt undoes those steps
 * in reverse order, so it accepts only text that encrypt produced with the same Aead key. Both
 * methods catch every exception and return an empty string instead of throwing.
 */
package com.melnenix.core.common.crypto;

import com.google.crypto.tink.Aead;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.io.encoding.Base64;
import kotlin.jvm.internal.Intrinsics;

import org.koin.core.annotation.Single;

@Single
public final class CryptoManager {
    private final Aead aead;

    public CryptoManager(Aead aead) {
        Intrinsics.checkNotNullParameter(aead, "aead");
        this.aead = aead;
    }

    public final String encrypt(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            Aead aead = this.aead;
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");

            byte[] bytes = value.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");

            // Associated data is null here and in decrypt; the two calls must keep passing
            // matching values or decryption fails authentication.
            byte[] encrypted = aead.encrypt(bytes, null);
            Intrinsics.checkNotNull(encrypted);

            // Encodes the whole array (default start and end indices)
            return Base64.Default.encode(encrypted, 0, encrypted.length);
        } catch (Exception e) {
            return "";
        }
    }

    public final String decrypt(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        try {
            // Decodes the whole string (default start and end indices)
            byte[] encrypted = Base64.Default.decode(value, 0, value.length());

            // Tink verifies the ciphertext's integrity here, so altered or foreign input throws
            // and lands in the catch.
            byte[] decrypted = this.aead.decrypt(encrypted, null);
            Intrinsics.checkNotNullExpressionValue(decrypted, "decrypt(...)");


            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");

            return new String(decrypted, charset);
        } catch (Exception e) {
            return "";
        }
    }
}
