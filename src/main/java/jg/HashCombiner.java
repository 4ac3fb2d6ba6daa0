/*
 * With a hashCode of 2, combine(v, 1, 31) gives (1 + 2) * 31 = 93. v must be non-null, and int
 * overflow wraps.
 */
package jg;

/**
 * One step of the 31-based hash chain that the log entities use.
 */
final class HashCombiner {
    private HashCombiner() {
    }

    static int combine(Object value, int hash, int factor) {
        return (hash + value.hashCode()) * factor;
    }
}
