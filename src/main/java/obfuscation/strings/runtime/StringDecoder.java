/*
 * Turns a long into a token made of the letter s followed by its lowercase hex digits, so 255
 * yields sff.
 */
package obfuscation.strings.runtime;

/**
 * The app hides some of its strings as numbers. They are not decoded here: each number stands for
 * an opaque token made from it.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(long encoded) {
        return "s" + Long.toHexString(encoded);
    }
}
