/*
 * Stand-in for Isseiaoki's SimpleCropView (com.isseiaoki:simplecropview, not served by Maven
 * Central): the members the app calls.
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/** Hears where the picture was saved. */
public interface SaveCallback {
    void onSuccess(Uri uri);

    void onError(Throwable e);
}
