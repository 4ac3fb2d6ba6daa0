package app.util;

/**
 * Implements Marker with an empty body, adding no members of its own.
 */
public final class NoopMarker implements Marker {
}
