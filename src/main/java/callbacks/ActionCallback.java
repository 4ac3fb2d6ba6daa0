/*
 * A single callback, run when the user triggers an action.
 */
package callbacks;

/**
 * An action the user asked for by a button.
 */
public interface ActionCallback {
    void onAction();
}
