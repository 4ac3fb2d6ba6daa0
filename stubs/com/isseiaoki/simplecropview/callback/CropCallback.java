/*
 * Stand-in for Isseiaoki's SimpleCropView (com.isseiaoki:simplecropview, not served by Maven
 * Central): the members the app calls.
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/** Hears the cropped picture. */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
