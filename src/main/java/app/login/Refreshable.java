/*
 * Single-method contract for objects that can refresh their content.
 */
package app.login;

public interface Refreshable {

    void refresh();
}
