package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.melnenix.core.media.exoplayer.views.PlayerViewCustom;
import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import player.PlayerViewFactory;

/**
 * The media of a post or message (images, or a video in a PlayerViewCustom); stop() halts its
 * video when the row leaves the screen.
 */
public class MediaPost extends FrameLayout {
    private boolean downloadDisabled = false;
    private boolean linkOnly = false;
    private androidx.lifecycle.Lifecycle lifecycle;
    private PlayerViewCustom player;
    private String video;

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

    /**
     * Shows a video in its player, which plays it on a tap; the player has it while the view is
     * on screen. A video shown before goes with its player.
     */
    public void setVideo(String url) {
        if (player != null && player.getPlayer() != null) {
            player.getPlayer().release();
        }
        removeAllViews();
        video = url;
        player = new PlayerViewFactory().create(getContext());
        addView(player, new LayoutParams(DeviceInfo.dpToPx(240), LayoutParams.WRAP_CONTENT));
        if (isAttachedToWindow()) {
            ExoPlayer exoPlayer = new ExoPlayer.Builder(getContext()).build();
            exoPlayer.setMediaItem(MediaItem.fromUri(video));
            player.setPlayer(exoPlayer);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (player != null) {
            ExoPlayer exoPlayer = new ExoPlayer.Builder(getContext()).build();
            exoPlayer.setMediaItem(MediaItem.fromUri(video));
            player.setPlayer(exoPlayer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null && player.getPlayer() != null) {
            player.getPlayer().release();
            player.setPlayer(null);
        }
    }

    /** The media may not be downloaded (the post forbids it). */
    public void setIsDownloadDisabled(boolean disabled) {
        downloadDisabled = disabled;
    }

    /** The link preview shows the link alone (the text is just the link). */
    public void setLinkOnly() {
        linkOnly = true;
    }

    /** The lifecycle the media's players follow. */
    public void setLifecycle(androidx.lifecycle.Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /** A card for a link: its address, and the page's title unless the link goes alone; a tap opens it. */
    public void setLinkPreview(boolean local, brasarex.share.ShareOption option) {
        removeAllViews();
        android.widget.TextView card = new android.widget.TextView(getContext());
        String title = option.getPreview() != null && !linkOnly ? option.getPreview().getTitle() : null;
        card.setText(android.text.TextUtils.isEmpty(title) ? option.getTitle() : title + "\n" + option.getTitle());
        card.setOnClickListener(option.getClickListener());
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
