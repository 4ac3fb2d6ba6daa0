/* Stand-in for Merlin's NetworkStatus (see Merlin.java). */
package com.novoda.merlin;

/**
 * Wraps one connected flag, fixed by either factory method.
 */
public final class NetworkStatus {
    private final boolean connected;

    private NetworkStatus(boolean connected) {
        this.connected = connected;
    }

    public static NetworkStatus newAvailableInstance() {
        return new NetworkStatus(true);
    }

    public static NetworkStatus newUnavailableInstance() {
        return new NetworkStatus(false);
    }

    public boolean isConnected() {
        return connected;
    }
}
