/*
 * Maps each orientation reading to a Surface rotation and applies it to whichever of the
 * activity's capture use cases exist.
 */
package helpers;

import android.view.OrientationEventListener;
import android.view.Surface;

import com.melnenix.core.media.camera.CameraActivity;

/**
 * Follows the device's rotation, so photos and videos are saved upright.
 */
public class RotationListener extends OrientationEventListener {
    private final CameraActivity activity;

    public RotationListener(CameraActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Readings arrive as 0 to 359 degrees, or as ORIENTATION_UNKNOWN when no angle can be
        // found; in that case the last rotation set is kept.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int rotation;
        // The mapping runs opposite to the device turn: a reading of 90 gives ROTATION_270 and 270
        // gives ROTATION_90. Readings 315 to 359 and 0 to 44 fall through to ROTATION_0.
        if (orientation >= 45 && orientation < 135) {
            rotation = Surface.ROTATION_270;
        } else if (orientation >= 135 && orientation < 225) {
            rotation = Surface.ROTATION_180;
        } else if (orientation >= 225 && orientation < 315) {
            rotation = Surface.ROTATION_90;
        } else {
            rotation = Surface.ROTATION_0;
        }
        if (activity.imageCapture != null) {
            activity.imageCapture.setTargetRotation(rotation);
        }
        if (activity.videoCapture != null) {
            activity.videoCapture.setTargetRotation(rotation);
        }
    }
}
