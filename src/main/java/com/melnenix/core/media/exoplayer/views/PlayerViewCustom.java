/*
 * A PlayerView that adds mute and unmute buttons, optional expand and collapse buttons, and its
 * own height rule. setVideoSize stores the video dimensions, and onMeasure uses them to fix an
 * exact height, then posts a resize of the artwork view scaled to that height. Attaching a player
 * mutes it, and setVolumeControl keeps the player volume and the visible volume button in step.
 * pausePlayback remembers the playWhenReady flag so that resumePlayback can restore it.
 */
package com.melnenix.core.media.exoplayer.views;

import androidx.media3.common.Player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import res.Ids;
import util.AspectRatioUtils;

public class PlayerViewCustom extends PlayerView {
    /**
     * Saved by pausePlayback and restored by resumePlayback; it starts false, so resuming without
     * an earlier pause keeps the player stopped.
     */
    private boolean playWhenReady;
    /**
     * Both dimensions start at 0, which onMeasure treats as the 16:9 fallback until setVideoSize
     * is called.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Null until the first setVolumeControl; while it is null, updateVolumeIcons changes neither
     * button.
     */
    private VolumeState volumeState;
    private View muteButton;
    private View unmuteButton;
    private View collapseButton;
    private View expandButton;
    private View artworkView;



    //when they enable and disable the volume
    public enum VolumeState {
        ON,  // when volume is on
        OFF  // when volume is off
    }


    public PlayerViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Keeps exactly one of the two buttons visible: mute while sound is on, unmute while it is
     * off.
     */
    private void updateVolumeIcons() {
        // Hide/show volume buttons based on state
        if (muteButton == null || unmuteButton == null) return;

        if (volumeState == VolumeState.OFF) {
            muteButton.setVisibility(View.GONE);
            unmuteButton.setVisibility(View.VISIBLE);
        } else if (volumeState == VolumeState.ON) {
            muteButton.setVisibility(View.VISIBLE);
            unmuteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs in the constructor after PlayerView has inflated its layout; the mute and unmute views
     * must exist, or setting their listeners throws.
     */
    private void initViews() {
        muteButton = findViewById(Ids.muteButton);
        unmuteButton = findViewById(Ids.unmuteButton);
        collapseButton = findViewById(Ids.collapseButton);
        expandButton = findViewById(Ids.expandButton);
        artworkView = findViewById(Ids.artworkView);


        muteButton.setOnClickListener(view -> onMuteClick(view));
        unmuteButton.setOnClickListener(view -> onUnmuteClick(view));

        // Both stay hidden until setButtonClickListener shows one of them.
        collapseButton.setVisibility(View.GONE);
        expandButton.setVisibility(View.GONE);

    }

    private void onMuteClick(View view) {
        setVolumeControl(VolumeState.OFF);
    }

    private void onUnmuteClick(View view) {
        setVolumeControl(VolumeState.ON);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;

        // A size of -1 by -1 means the parent decides the height, as MediaContainerFull sets it.
        if (videoWidth == -1 && videoHeight == -1) {
            height = MeasureSpec.getSize(heightMeasureSpec); // ถ้า videoWidth/Height เป็น -1 ให้ใช้ heightMeasureSpec มาตรง ๆ
        } else if (videoWidth == 0 || videoHeight == 0) {
            // For example, a width of 1080 gives 1080 × 9 / 16 = 607.5, which rounds to 608.
            height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * 9f / 16f);
        } else {
            height = AspectRatioUtils.calculateHeight(width, videoWidth, videoHeight);
        }
        if (artworkView != null) {
            // Posted so that the artwork is resized after this measure pass rather than during it.
            artworkView.post(() -> resizeArtwork(height));
        }
        int widthMeasureSpecWithPadding = widthMeasureSpec;
        // Height is forced EXACTLY, while the width spec is passed through unchanged.
        int heightMeasureSpecWithPadding = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpecWithPadding, heightMeasureSpecWithPadding);
    }
    /**
     * Caps the artwork at 20% of the player height, with a floor of 60 px once it exceeds that
     * share. At 608 px the cap is 121.6: artwork of 300 becomes 121, and artwork of 100 keeps 100.
     * At 200 px the cap is 40, so artwork of 80 becomes max(60, 40) = 60.
     */
    private void resizeArtwork(int heightPx){
        artworkView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float artworkHeight = artworkView.getMeasuredHeight();
        float minHeight = heightPx * 0.2F;
        int calculatedHeight = (int)Math.floor(artworkHeight > minHeight ? Math.max(60, minHeight) : artworkHeight);
        // Only a new height asks for another layout; else each measure would post the next one.
        if (artworkView.getLayoutParams().height != calculatedHeight) {
            artworkView.getLayoutParams().height = calculatedHeight;
            artworkView.requestLayout();
        }
    }

    private void mute() { //when media loaded
        setVolumeControl(VolumeState.OFF);
    }

    public VolumeState getVolumeState() {
        return volumeState;
    }

    public void pausePlayback() {
        if (getPlayer() != null) {
            // Stores the current flag before clearing it, so resumePlayback can return to the
            // earlier state.
            playWhenReady = getPlayer().getPlayWhenReady();
            getPlayer().setPlayWhenReady(false);
        }
    }

    public void resumePlayback() {
        if (getPlayer() != null) getPlayer().setPlayWhenReady(playWhenReady);

    }




    @Override
    public void setPlayer(Player player) {
        super.setPlayer(player);
        setUseController(true);
        // Each newly attached player starts muted; detaching with null leaves the volume state as
        // it was.
        if (player != null) mute();
    }

    // Volume Control
    public void setVolumeControl(VolumeState state) {
        volumeState = state;
        // The attached player must be an ExoPlayer, or this cast throws. Without a player, the
        // state is stored but the icons are not updated.
        ExoPlayer player = (ExoPlayer) getPlayer();
        if (player != null) {
            if (state == VolumeState.OFF) {
                player.setVolume(0f);
                updateVolumeIcons();
            } else if (state == VolumeState.ON) {
                player.setVolume(1f);
                updateVolumeIcons();
            }
        }
    }

    // Expand/Collapse Button
    public void setButtonClickListener(View.OnClickListener listener, boolean isExpand) {
        // Shows the button for the requested mode with this listener and hides the other; the
        // hidden button keeps any listener set earlier.
        if (isExpand) {
            expandButton.setOnClickListener(listener);
            expandButton.setVisibility(View.VISIBLE);
            collapseButton.setVisibility(View.GONE);
        } else {
            collapseButton.setOnClickListener(listener);
            collapseButton.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.GONE);
        }
    }

    // Set video size
    public void setVideoSize(int width, int height) {
        // The values are only read on the next measure, and no layout is requested here.
        this.videoWidth = width;
        this.videoHeight = height;
    }

}
