/*
 * Returning false lets the back press go on to the screen.
 */
package app.util;

/**
 * A screen part that reacts to the back button before its screen does; true when it took it.
 */
public interface OnBackPressListener {
    boolean onBackPressed();
}
