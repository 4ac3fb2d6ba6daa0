/*
 * The order is START, TOP, END, BOTTOM, which ordinal() and values() follow.
 */
package common;

/**
 * A side of a view, in layout-direction terms.
 */
public enum Side {
    START,
    TOP,
    END,
    BOTTOM
}
