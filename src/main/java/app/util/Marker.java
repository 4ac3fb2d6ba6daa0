package app.util;

/**
 * A type with no members: a class implements it only to be told apart by it.
 */
public interface Marker {
}
