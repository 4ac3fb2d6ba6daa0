/*
 * Returns the view's tag, first replacing a tag that is not an ImageLoader with a new one bound to
 * the view, so later calls reuse it.
 */
package com.valtevel.brasarex.ui.login.create_account.register;

import android.widget.ImageView;

import app.util.ImageLoader;

/**
 * The image loader kept as an image view's tag, made on first use.
 */
final class ViewUtils {

    private ViewUtils() {
    }

    static Object getTag(ImageView view) {
        if (!(view.getTag() instanceof ImageLoader)) {
            view.setTag(new ImageLoader(view.getContext()).target(view));
        }
        return view.getTag();
    }
}
