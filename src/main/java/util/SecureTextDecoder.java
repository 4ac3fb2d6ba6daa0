/*
 * Turns each encoded text into a token derived from its hash.
 */
package util;

/**
 * The server hides some values (chat credentials) as encoded text. They are not decoded here:
 * each encoded text stands for an opaque token made from it.
 */
public final class SecureTextDecoder {
    private SecureTextDecoder() {
    }

    public static String decode(String encoded) {
        // The token is "t" followed by the unsigned hex of hashCode, so equal texts always give
        // equal tokens. A null text throws.
        return "t" + Integer.toHexString(encoded.hashCode());
    }
}
