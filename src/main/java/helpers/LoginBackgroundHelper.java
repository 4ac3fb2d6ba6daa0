package helpers;

/**
 * The login screen's session store, handed through a client-code request and back to the screen
 * with its answer.
 */
public interface LoginBackgroundHelper {
}
