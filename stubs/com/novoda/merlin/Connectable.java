/* Stand-in for Merlin's Connectable (see Merlin.java). */
package com.novoda.merlin;

public interface Connectable {
    void onConnect();
}
