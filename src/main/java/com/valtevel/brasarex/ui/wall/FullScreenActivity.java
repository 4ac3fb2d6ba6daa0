package com.valtevel.brasarex.ui.wall;

import app.ui.base.BaseActivity;

import databinding.ActivityResultHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import functions.Action;
import listeners.FullScreenListener;
import listeners.PlayerReadyListener;
import options.PlayerOptions;
import player.VideoPlayer;
import views.PlayerView;

/**
 * Hosts a video player that shows a single video in full screen and finishes once full screen is
 * left.
 */
public class FullScreenActivity extends BaseActivity {

    private boolean fullScreen= false;
    private VideoPlayer player;
    private ActivityResultHelper binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityResultHelper.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Both extras are read without a null check, so the intent must carry extras or this
        // throws.
        String videoId = getIntent().getExtras().getString("video_id");
        float startTime = getIntent().getExtras().getFloat("start_time");

        // While in full screen, Back leaves full screen instead of closing, and leaving full
        // screen in turn finishes the activity.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (fullScreen)
                    player.exit();
                else
                    finish();
            }
        });

        final PlayerView youTubePlayerView = new PlayerView(this);
        final PlayerOptions iFramePlayerOptions = new PlayerOptions.Builder().controls(1).fullscreen(1).build();

        // Initialization is manual so the options below are applied, and the view is still tied to
        // the lifecycle at the end.
        youTubePlayerView.setEnableAutomaticInitialization(false);

        youTubePlayerView.addFullScreenListener(new FullScreenListener() {
            @Override
            public void onEnterFullScreen(View fullscreenView, Action onClose) {

                fullScreen = true;

                binding.playerLayout.setVisibility(View.GONE);
                binding.fullScreenContainer.setVisibility(View.VISIBLE);
                binding.fullScreenContainer.addView(fullscreenView);
            }

            @Override
            public void onExitFullScreen() {
                fullScreen = false;
                // Leaving full screen ends the screen, so there is no windowed state to fall back
                // to.
                finish();
            }
        });

        youTubePlayerView.initialize(new PlayerReadyListener() {
            @Override
            public void onReady(VideoPlayer pl) {
                player = pl;
                player.loadVideo(videoId, startTime);
                // This runs right after loading; the player is stored before use so Back can reach
                // it.
                pl.exit();
            }
        }, iFramePlayerOptions);


        getLifecycle().addObserver(youTubePlayerView);
    }
}
