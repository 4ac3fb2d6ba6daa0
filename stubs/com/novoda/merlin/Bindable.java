/* Stand-in for Merlin's Bindable (see Merlin.java). */
package com.novoda.merlin;

public interface Bindable {
    void onBind(NetworkStatus networkStatus);
}
