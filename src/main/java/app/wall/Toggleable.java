/*
 * Lets implementers report through isEnabled whether they are currently enabled.
 */
package app.wall;

public interface Toggleable {
    boolean isEnabled();
}
