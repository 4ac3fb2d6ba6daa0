/*
 * Turns a string into one URL-safe Base64 token.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Packs a request url into a token that travels as one url parameter (URL-safe Base64).
 */
public final class TokenEncoder {
    private TokenEncoder() {
    }

    public static String encode(String value) {
        // Encodes the UTF-8 bytes using - and _ in place of + and /. NO_WRAP keeps the token on
        // one line; = padding is kept.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
