/*
 * Gathers the drawable resource ids used by the camera controls in one place. Each int is an id
 * from R and must be loaded through the resources before it can be drawn.
 */
package res;

import com.valtevel.brasarex.R;

/**
 * The camera's button icons and its selected tab's background.
 */
public final class Drawables {
    public static final int capturePhotoIcon = R.drawable.ic_capture_photo;
    public static final int recordVideoIcon = R.drawable.ic_record_video;
    public static final int stopRecordingIcon = R.drawable.ic_stop_recording;
    public static final int selectedTabBackground = R.drawable.bg_camera_tab_selected;

    private Drawables() {
    }
}
