/*
 * Immutable: all three fields are final and set once by the constructor. The boxed Integer type is
 * what lets id hold null.
 */
package jg;

/**
 * The network state last seen; id is null until stored.
 */
public final class NetworkLogEntity {
    public final Integer id;
    public final boolean wifiEnabled;
    public final boolean dataEnabled;

    public NetworkLogEntity(Integer id, boolean wifiEnabled, boolean dataEnabled) {
        this.id = id;
        this.wifiEnabled = wifiEnabled;
        this.dataEnabled = dataEnabled;
    }
}
