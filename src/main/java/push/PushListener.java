/*
 * Declares the callback through which PushHelper passes on a non-empty session token.
 */
package push;

/**
 * Hears that the app is registered for the session's pushes.
 */
public interface PushListener {

    void onRegistered(String sessionToken);
}
