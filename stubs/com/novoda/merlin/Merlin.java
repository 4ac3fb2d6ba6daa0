/*
 * Stand-in for Novoda's Merlin (com.novoda:merlin, not served by Maven Central): the members the
 * app calls, watching the network through ConnectivityManager's default-network callback.
 */
package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Merlin {
    private final Context context;
    private final List<Connectable> connectables = new ArrayList<>();
    private final List<Disconnectable> disconnectables = new ArrayList<>();
    private final List<Bindable> bindables = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ConnectivityManager.NetworkCallback callback;

    Merlin(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerConnectable(Connectable connectable) {
        connectables.add(connectable);
    }

    public void registerDisconnectable(Disconnectable disconnectable) {
        disconnectables.add(disconnectable);
    }

    public void registerBindable(Bindable bindable) {
        bindables.add(bindable);
    }

    /** Starts watching; each Bindable is told the current state at once. */
    public void bind() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = manager != null && manager.getActiveNetwork() != null;
        NetworkStatus status = connected ? NetworkStatus.newAvailableInstance() : NetworkStatus.newUnavailableInstance();
        for (Bindable bindable : bindables) {
            bindable.onBind(status);
        }
        if (manager != null && callback == null) {
            callback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    main.post(() -> {
                        for (Connectable connectable : connectables) {
                            connectable.onConnect();
                        }
                    });
                }

                @Override
                public void onLost(Network network) {
                    main.post(() -> {
                        for (Disconnectable disconnectable : disconnectables) {
                            disconnectable.onDisconnect();
                        }
                    });
                }
            };
            manager.registerDefaultNetworkCallback(callback);
        }
    }

    public void unbind() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null && callback != null) {
            manager.unregisterNetworkCallback(callback);
        }
        callback = null;
    }

    /**
     * The with... methods only return the builder in this stub, so every kind of callback works
     * whichever are called; in Merlin each one turns that kind of callback on.
     */
    public static class Builder {
        public Builder withConnectableCallbacks() {
            return this;
        }

        public Builder withDisconnectableCallbacks() {
            return this;
        }

        public Builder withBindableCallbacks() {
            return this;
        }

        public Merlin build(Context context) {
            return new Merlin(context);
        }
    }
}
