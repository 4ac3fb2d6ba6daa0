/*
 * Fills one banner holder from one Banner in a single bind call. The constructor only stores the
 * banner, holder, loader and listener, and nothing is read from them until bind runs.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.brasarex.beans.Banner;

import app.util.ImageLoader;

/**
 * Binds a banner row: its text, its small image and colour, and a close button when it may be
 * dismissed.
 */
class BannerBinder {
    private final Banner banner;
    private final StoriesAdapterRecycler.BannerHolder holder;
    private final ImageLoader imageLoader;
    private final StoryEventListener listener;

    BannerBinder(Activity activity, Banner banner, StoriesAdapterRecycler.BannerHolder holder, ImageLoader imageLoader,
                 StoryEventListener listener) {
        this.banner = banner;
        this.holder = holder;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    void bind() {
        holder.text.setText(banner.getText());
        // This row always hides the big image and uses only the small one, which shows just when
        // its url is non-empty.
        holder.bigImage.setVisibility(View.GONE);
        holder.smallImage.setVisibility(TextUtils.isEmpty(banner.getImageSmall()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(banner.getImageSmall())) {
            imageLoader.target(holder.smallImage).loadUrl(banner.getImageSmall());
        }
        // An empty colour leaves the background as it was. A non-empty one must be a form
        // Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(banner.getColor())) {
            holder.mainLayout.setBackgroundColor(Color.parseColor(banner.getColor()));
        }
        holder.close.setVisibility(banner.isDismissable() ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is gone; while hidden, it cannot be
        // tapped.
        holder.close.setOnClickListener(view -> listener.onBannerClosed(banner));
    }
}
