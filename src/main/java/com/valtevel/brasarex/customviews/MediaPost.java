package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.melnenix.core.media.exoplayer.views.PlayerViewCustom;

/**
 * The media of a post or message (images, or a video in a PlayerViewCustom); stop() halts its
 * video when the row leaves the screen.
 */
public class MediaPost extends FrameLayout {
    public MediaPost(Context context) {
        super(context);
    }

    public void stop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PlayerViewCustom) {
                ((PlayerViewCustom) child).pausePlayback();
            }
        }
    }
}
