/*
 * Hands the url and the caller's Bundle straight to CallbackRequest.execute; the Listener adds
 * nothing to CallbackRequest.ResultListener, so results arrive through that interface's methods.
 */
package accountapi;

import android.os.Bundle;

import app.network.CallbackRequest;

/**
 * Changes the user's password; the caller's data comes back on success.
 */
public final class ChangePasswordRequest {
    public interface Listener extends CallbackRequest.ResultListener {
    }

    private ChangePasswordRequest() {
    }

    public static void send(String url, Bundle data, Listener listener) {
        CallbackRequest.execute(url, data, listener);
    }
}
