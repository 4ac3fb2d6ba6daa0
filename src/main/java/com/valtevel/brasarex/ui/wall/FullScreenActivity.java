/*
 * Plays one video in a YouTube player that opens straight into fullscreen, starting from the id
 * and start time passed as intent extras. The player view is built in code, initialized by hand
 * with controls and a fullscreen button, and placed in playerLayout; once ready it loads the video
 * and requests fullscreen. The fullscreen listener swaps playerLayout for fullScreenContainer on
 * entry and closes the activity on exit. The fullScreen flag it keeps lets the back handler choose
 * between leaving fullscreen and finishing.
 */
package com.valtevel.brasarex.ui.wall;

import app.ui.base.BaseActivity;

import databinding.ActivityFullScreenBinding;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class FullScreenActivity extends BaseActivity {

    /**
     * Written only by the fullscreen listener and read by the back handler.
     */
    private boolean fullScreen= false;
    /**
     * Assigned in onReady, so it stays null until the player is ready.
     */
    private YouTubePlayer player;
    private ActivityFullScreenBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFullScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Sensor orientation lets the video follow the device as it rotates.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        String videoId = getIntent().getExtras().getString("video_id");
        float startTime = getIntent().getExtras().getFloat("start_time");

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While fullscreen, back toggles fullscreen off, which reaches onExitFullscreen
                // and closes the screen from there.
                if (fullScreen)
                    player.toggleFullscreen();
                else
                    finish();
            }
        });

        final YouTubePlayerView youTubePlayerView = new YouTubePlayerView(this);
        final IFramePlayerOptions iFramePlayerOptions = new IFramePlayerOptions.Builder().controls(1).fullscreen(1).build();

        // Automatic initialization must be off before initialize can be called with custom
        // IFramePlayerOptions.
        youTubePlayerView.setEnableAutomaticInitialization(false);

        youTubePlayerView.addFullscreenListener(new FullscreenListener() {
            @Override
            public void onEnterFullscreen(View fullscreenView, Function0<Unit> onClose) {

                fullScreen = true;

                // The library hands over its own fullscreenView, which is moved into a container
                // shown in place of the inline layout.
                binding.playerLayout.setVisibility(View.GONE);
                binding.fullScreenContainer.setVisibility(View.VISIBLE);
                binding.fullScreenContainer.addView(fullscreenView);
            }

            @Override
            public void onExitFullscreen() {
                fullScreen = false;
                // Leaving fullscreen ends the activity instead of returning to the inline player.
                finish();
            }
        });

        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer pl) {
                player = pl;
                player.loadVideo(videoId, startTime);
                // Fullscreen is requested straight after loading, so the inline layout is only
                // shown briefly.
                pl.toggleFullscreen();
            }
        }, iFramePlayerOptions);


        binding.playerLayout.addView(youTubePlayerView);
        // As a lifecycle observer the player view receives the activity's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
    }
}
