/*
 * Shows a recorded video in an ExoPlayer and lets the user keep it or throw it away. The URI
 * arrives in the "media_uri" Intent extra. Accept returns it as a string under
 * "accepted_media_uri" with RESULT_OK, and discard deletes the item through the ContentResolver
 * and returns RESULT_CANCELED. onCreate builds the views and the player and prepares the media.
 * onStart and onStop then switch playback on and off, and onDestroy releases the player, so
 * onCreate must run before any of them.
 */
package com.melnenix.core.media.camera;

import kotlin.jvm.internal.Intrinsics;

import androidx.media3.common.MediaItem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import res.Ids;
import res.Layouts;
import databinding.VideoPreviewBinding;

public final class VideoPreviewActivity extends AppCompatActivity {

    /**
     * Built in onCreate and shared by onStart, onStop and onDestroy; onStart and onStop pause and
     * resume this same instance until onDestroy releases it.
     */
    public ExoPlayer player;
    public VideoPreviewBinding binding;
    /**
     * Read from the Intent in onCreate and may be null when the extra is absent; in that case no
     * media is loaded, and accepting returns the string "null" because String.valueOf is used on
     * it.
     */
    public Uri mediaUri;

    /**
     * Pads the view by the system bar insets so its content stays clear of the status and
     * navigation bars that EdgeToEdge lets the window draw under. The insets are returned
     * unconsumed, so children still receive them.
     */
    public static final WindowInsetsCompat applyInsetPadding(View v, WindowInsetsCompat insets) {
        Insets systemBars;
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(insets, "insets");
        systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBars, "getInsets(...)");
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    /**
     * Finishes with RESULT_OK and the URI as a string extra; the caller reads it under
     * "accepted_media_uri".
     */
    public static final void onAcceptClick(VideoPreviewActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = new Intent();
        intent.putExtra("accepted_media_uri", String.valueOf(activity.mediaUri));
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Deletes the content the URI points to before finishing, so a rejected recording does not
     * stay in storage; with a null URI it only returns RESULT_CANCELED.
     */
    public static final void onDiscardClick(VideoPreviewActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Uri uri = activity.mediaUri;
        if (uri != null) {
            activity.getContentResolver().delete(uri, null, null);
        }
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        RelativeLayout root;
        super.onCreate(savedInstanceState);
        // Lets the window draw behind the system bars; the insets listener set below adds the
        // matching padding.
        EdgeToEdge.enable(this);
        View rootInflatedView = getLayoutInflater().inflate(Layouts.activityVideoPreview, null, false);
        // resId always holds the ID being checked (accept button, then player view, then discard
        // button), so the exception at the end names the first view the layout lacks.
        int resId = Ids.acceptButton;

        ImageButton button = ViewBindings.findChildViewById(rootInflatedView, resId);
        if (button != null) {

            root = (RelativeLayout) rootInflatedView;
            resId = Ids.playerView;

            PlayerView playerView = ViewBindings.findChildViewById(rootInflatedView, resId);
            if (playerView != null) {

                resId = Ids.discardButton;

                ImageButton buttonRedo = ViewBindings.findChildViewById(rootInflatedView, resId);
                if (buttonRedo != null) {

                    // Binding happens only after all three required children were found in the
                    // inflated tree.
                    this.binding = VideoPreviewBinding.bind(root);

                    setContentView(this.binding.container);

                    View aparentContainer = findViewById(Ids.container);
                    // Pads the container rather than the window, so every child sits inside the
                    // system bar area.
                    ViewCompat.setOnApplyWindowInsetsListener(aparentContainer, (view, insets) -> applyInsetPadding(view, insets));

                    Context context = this;
                    this.player = new ExoPlayer.Builder(context).build();

                    VideoPreviewBinding currentBinding = this.binding;
                    if (currentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        currentBinding = null;
                    }
                    currentBinding.playerView.setPlayer(this.player);

                    // From API 33 the typed getParcelableExtra overload is used; older versions
                    // only offer the untyped one.
                    if (Build.VERSION.SDK_INT >= 33) {
                        this.mediaUri = getIntent().getParcelableExtra("media_uri", Uri.class);
                    } else {
                        this.mediaUri = getIntent().getParcelableExtra("media_uri");
                    }

                    // Without a URI the player is left empty and never prepared.
                    if (this.mediaUri != null) {
                        MediaItem mediaItem = MediaItem.fromUri(this.mediaUri);
                        Intrinsics.checkNotNullExpressionValue(mediaItem, "fromUri(...)");
                        ExoPlayer exoPlayer = this.player;
                        if (exoPlayer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            exoPlayer = null;
                        }
                        exoPlayer.setMediaItem(mediaItem);

                        ExoPlayer play = this.player;
                        if (play == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            play = null;
                        }
                        // prepare only starts loading; playback begins when onStart sets
                        // playWhenReady to true.
                        play.prepare();
                    }

                    VideoPreviewBinding acceptBinding = this.binding;
                    if (acceptBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        acceptBinding = null;
                    }
                    acceptBinding.acceptButton.setOnClickListener(v -> onAcceptClick(this, v));

                    VideoPreviewBinding discardBinding = this.binding;
                    if (discardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        discardBinding = null;
                    }
                    discardBinding.discardButton.setOnClickListener(v -> onDiscardClick(this, v));

                    return;
                }
            }
        }
        // Reached only when one of the required views is missing; getResourceName gives the full
        // resource name for the message.
        String missingId = rootInflatedView.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onStart() {
        super.onStart();
        ExoPlayer currentPlayer = this.player;
        if (currentPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            currentPlayer = null;
        }
        // Runs each time the activity becomes visible, so playback restarts after onStop paused
        // it.
        currentPlayer.setPlayWhenReady(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ExoPlayer currentPlayer = this.player;
        ExoPlayer exoPlayer;
        if (currentPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            exoPlayer = null;
        } else {
            exoPlayer = currentPlayer;
        }
        // Playback is paused while the activity is not visible and switched on again in onStart;
        // the player itself is released in onDestroy.
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExoPlayer currentPlayer = this.player;
        // Release happens only here, once per activity, after the last onStop.
        if (currentPlayer != null) {
            currentPlayer.release();
        }
    }
}
