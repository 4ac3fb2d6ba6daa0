/*
 * The two has-methods tell the host which step applies before it calls closeTab or
 * goToPreviousTab.
 */
package app.wall;

/**
 * A wall page with tabs of its own; back closes an open tab, then steps to the previous one.
 */
public interface WallTabHost {

    boolean hasOpenedTab();

    void closeTab();

    boolean hasPreviousTab();

    void goToPreviousTab();
}
