/*
 * Passes process lifecycle events to the matching AppLifecycleListener method. ON_START goes to
 * onMoveToForeground, ON_STOP to onMoveToBackground, ON_DESTROY to onMoveToDestroy, and other
 * events are ignored.
 */
package com.valtevel.brasarex.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    final AppLifecycleListener listener;

    AppLifecycleListener_LifecycleAdapter(AppLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAnyCalled, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        // A call with onAnyCalled set is the pass for ON_ANY handlers; the listener has none, so
        // nothing runs.
        if (onAnyCalled) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // When a logger is given, approveCall lets each named method run at most once for the
            // event, so it is not invoked twice during one dispatch.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                listener.onMoveToForeground();
            }

            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                listener.onMoveToBackground();
            }

            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onMoveToDestroy", 1)) {
                listener.onMoveToDestroy();
            }

            return;
        }
    }
}
