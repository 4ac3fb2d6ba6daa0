/*
 * Builds an ImageLoader aimed at the given ImageView, using the view's own context, and throws a
 * NullPointerException at once when the view is null.
 */
package com.valtevel.brasarex.ui.login.login;

import android.widget.ImageView;

import java.util.Objects;

import app.util.ImageLoader;

/**
 * The image loader of a view that must be there.
 */
final class NullChecks {

    private NullChecks() {
    }

    static ImageLoader requireNonNull(ImageView view) {
        return new ImageLoader(Objects.requireNonNull(view).getContext()).target(view);
    }
}
