package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnenix.core.media.exoplayer.views.PlayerViewCustom;
import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import app.util.DeviceInfo;
import app.util.ImageLoader;

/**
 * The media of a post or message (images, or a video in a PlayerViewCustom); stop() halts its
 * video when the row leaves the screen.
 */
public class MediaPost extends FrameLayout {
    public MediaPost(Context context) {
        super(context);
    }

    public MediaPost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PlayerViewCustom) {
                ((PlayerViewCustom) child).pausePlayback();
            }
        }
    }

    /**
     * Shows the images (their URLs, or paths on the device when local) side by side; a tap opens
     * them in the full-screen gallery at the one tapped.
     */
    public void setImages(ArrayList images, boolean local) {
        removeAllViews();
        ArrayList<MultimediaFile> files = new ArrayList<>();
        for (Object image : images) {
            files.add(new MultimediaFile(String.valueOf(image), AppUtils.getFileExtension(String.valueOf(image)), local));
        }
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(180)));
        for (int i = 0; i < files.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            ImageLoader.with(getContext().getApplicationContext()).load(files.get(i).getUrl()).into(view);
            int position = i;
            view.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), FullScreenImageGalleryActivity.class);
                intent.putExtra("KEY_IMAGES", files);
                intent.putExtra("KEY_POSITION", position);
                getContext().startActivity(intent);
            });
        }
    }
}
