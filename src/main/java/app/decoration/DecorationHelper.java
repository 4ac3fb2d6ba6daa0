package app.decoration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtevel.brasarex.beans.Decoration;

/**
 * Puts the company's app background image (Decoration.backgroundApp) behind a screen's content.
 */
public final class DecorationHelper {

    private DecorationHelper() {
    }

    public static void apply(View content, Decoration decoration, Context context) {
        if (decoration == null || TextUtils.isEmpty(decoration.getBackgroundApp())) {
            content.setBackground(null);
            return;
        }
        Glide.with(context).load(decoration.getBackgroundApp()).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                content.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                content.setBackground(placeholder);
            }
        });
    }
}
