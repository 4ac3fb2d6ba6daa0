/* Stand-in for Merlin's Disconnectable (see Merlin.java). */
package com.novoda.merlin;

public interface Disconnectable {
    void onDisconnect();
}
