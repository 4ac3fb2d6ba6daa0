/*
 * A container view that plays one list item's video inline. bindMedia stores the item and makes
 * the play button call loadMedia, which builds a progressive source from the item's URL and starts
 * the shared ExoPlayer. The player listener then drives the UI: buffering shows the loading
 * indicator. The first READY after each load hides the loading indicator and play button, seeks to
 * playbackPosition, and inserts the player view in place of the thumbnail. pause and resume go
 * through PlayerViewCustom, and release frees the player.
 */
package com.melnenix.core.media.exoplayer.views;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.MediaItem;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;

import androidx.media3.datasource.DefaultDataSourceFactory;
import container.BaseMediaContainer;
import model.ListItemData;
import player.PlayerViewFactory;

public class MediaContainerFull extends BaseMediaContainer {
    private PlayerViewCustom playerView;
    private ExoPlayer player;

    /**
     * False until the first READY state after a load; loadMedia resets it, so the player view is
     * revealed once for each load.
     */
    private boolean isReady = false;
    /**
     * Position in milliseconds that the player seeks to on the first READY after a load.
     */
    private long playbackPosition = 0;
    /**
     * Last item passed to bindMedia.
     */
    private ListItemData mediaItem;

    public MediaContainerFull(Context context) {
        super(context);
        initPlayer();
    }

    public MediaContainerFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    /**
     * Added to the player in initPlayer; it maps playback states to the container's loading,
     * play-button and thumbnail views.
     */
    Player.Listener playerListener = new Player.Listener() {

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Handle timeline changes
            Log.d("MediaContainerFull", "onTimelineChanged: " + timeline.toString());
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Handle player errors
            Log.e("MediaContainerFull", "onPlayerError: " + error.getMessage());
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Handle player state changes
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    Log.e("MediaContainerFull", "onPlayerStateChanged: Buffering video.");
                    MediaContainerFull.this.showLoading();
                    break;
                case Player.STATE_READY:
                    Log.e("MediaContainerFull", "onPlayerStateChanged: Ready to play.");
                    MediaContainerFull.this.hideLoading();
                    MediaContainerFull.this.hidePlayButton();
                    // Later READY states, such as after rebuffering, skip this block, so the seek
                    // and the view insertion happen once per load.
                    if (!isReady) {
                        player.seekTo(playbackPosition);
                        showPlayerView();
                    }
                    break;
                case Player.STATE_ENDED:
                    Log.d("MediaContainerFull", "onPlayerStateChanged: Video ended.");
                    break;
            }
        }

    };

    /**
     * Clones the container's current constraints and pins the player view to all four edges. This
     * needs the view ID generated in initPlayer, because ConstraintSet keys constraints by ID.
     */
    private void applyConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // Pin the player view to all sides of the container
        constraintSet.connect(playerView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP);
        constraintSet.connect(playerView.getId(), ConstraintSet.START, getId(), ConstraintSet.START);
        constraintSet.connect(playerView.getId(), ConstraintSet.END, getId(), ConstraintSet.END);
        constraintSet.connect(playerView.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM);

        // Apply changes
        constraintSet.applyTo(this);
    }

    private void showPlayerView() {
        // addView would throw if the view already had a parent, so it is added only once; index 0
        // draws it first, beneath the other children.
        if (playerView.getParent() == null) {
            addView(playerView, 0);
        }
        isReady = true;
        playerView.requestFocus();
        playerView.setVisibility(VISIBLE);
        playerView.setAlpha(1);
        hideThumbnail();
        // Constraints are applied after the view is a child, since applyTo only affects views
        // already in the container.
        applyConstraints();
    }

    private void onPlayClick(ListItemData dataItem, View view) {
        loadMedia(dataItem);
    }


    public void pause() {
        if (playerView != null) {
            playerView.pausePlayback();
        }
    }

    public void resume() {
        if (playerView != null) {
            playerView.resumePlayback();
        }
    }

    public void loadMedia(ListItemData dataItem) {
        Context context = getContext();
        Context applicationContext = context.getApplicationContext();
        // Uses the application context, so the factory does not keep the view's context; the
        // string is passed as the user agent.
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(applicationContext, "RecyclerView VideoPlayer");
        isReady = false;
        MediaItem exMediaItem = MediaItem.fromUri(Uri.parse(dataItem.getUrl()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(exMediaItem);

        player.setMediaSource(mediaSource);
        player.prepare();
        // Playback starts by itself once ready, and the listener's READY branch then shows the
        // player view.
        player.setPlayWhenReady(true);
    }

    /**
     * Called from both constructors. The player view comes from PlayerViewFactory and is not yet
     * added to the container; showPlayerView adds it on the first READY.
     */
    public void initPlayer() {
        Context context = getContext();
        Context applicationContext = context.getApplicationContext();
        PlayerViewFactory customPlayer = new PlayerViewFactory();
        this.playerView = customPlayer.create(applicationContext);

        playerView.setId(View.generateViewId());
        // FIT keeps the video's aspect ratio inside the view's bounds.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player = new ExoPlayer.Builder(applicationContext).build();
        playerView.setPlayer(player);
        player.addListener(playerListener);
    }

    public void bindMedia(ListItemData wall) {
        mediaItem = wall;
        // The item is captured in the lambda, so a later bindMedia replaces the listener with one
        // for the new item.
        getPlayButton().setOnClickListener(view -> onPlayClick(wall, view));
        // With -1 for both sizes, PlayerViewCustom.onMeasure takes its height straight from the
        // parent's measure spec.
        playerView.setVideoSize(-1, -1);
    }

    /**
     * Setting the field to null makes repeated calls do nothing.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
