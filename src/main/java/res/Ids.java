/*
 * Collects view ids from R so that the player and camera screens look up their views through one
 * class. Every constant is a resource id for findViewById and finds a view only within a layout
 * that declares that id.
 */
package res;

import com.valtevel.brasarex.R;

/**
 * The ids of the player controls (layout player_controls) that PlayerViewCustom looks up, and of
 * the camera's screens (activity_camera, activity_photo_preview, video_preview).
 */
public final class Ids {
    public static final int muteButton = R.id.mute_button;
    public static final int unmuteButton = R.id.unmute_button;
    public static final int collapseButton = R.id.collapse_button;
    public static final int expandButton = R.id.expand_button;
    /**
     * This id comes from the media3 UI library's R, not the app's, because the library declares
     * the artwork view id.
     */
    public static final int artworkView = androidx.media3.ui.R.id.exo_artwork;
    public static final int captureButton = R.id.capture_button;
    public static final int bottomControls = R.id.bottom_controls;
    public static final int previewView = R.id.preview_view;
    public static final int recordingTimer = R.id.recording_timer;
    public static final int flipLensButton = R.id.flip_lens_button;
    public static final int photoTabButton = R.id.photo_tab_button;
    public static final int videoTabButton = R.id.video_tab_button;
    public static final int confirmButton = R.id.confirm_button;
    public static final int imageView = R.id.image_view;
    public static final int videoView = R.id.video_view;
    public static final int discardButton = R.id.discard_button;
    public static final int acceptButton = R.id.accept_button;
    public static final int playerView = R.id.player_view;
    public static final int container = R.id.container;

    private Ids() {
    }
}
