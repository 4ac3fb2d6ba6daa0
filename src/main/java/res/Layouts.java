/*
 * Holds the layout resource ids of the camera screens. The video preview constant points to the
 * layout named video_preview, not to an activity_ layout.
 */
package res;

import com.valtevel.brasarex.R;

/**
 * The layouts of the camera's screens.
 */
public final class Layouts {
    public static final int activityCamera = R.layout.activity_camera;
    public static final int activityPhotoPreview = R.layout.activity_photo_preview;
    public static final int activityVideoPreview = R.layout.video_preview;

    private Layouts() {
    }
}
