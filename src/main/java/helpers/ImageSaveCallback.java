/*
 * CameraX calls this after a capture to file. On success it builds the preview intent with the
 * saved uri and is_photo set to true, then starts it through the activity's mediaPreviewLauncher.
 */
package helpers;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.melnenix.core.media.camera.CameraActivity;
import com.melnenix.core.media.camera.PhotoPreviewActivity;

import app.log.AppLogger;

/**
 * A saved photo opens its preview, whose answer comes back to the camera screen.
 */
public class ImageSaveCallback implements ImageCapture.OnImageSavedCallback {
    private final CameraActivity activity;

    public ImageSaveCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults results) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("media_uri", results.getSavedUri());
        intent.putExtra("is_photo", true);
        activity.mediaPreviewLauncher.launch(intent);
    }

    @Override
    public void onError(@NonNull ImageCaptureException exception) {
        // On failure no preview opens; only a debug line is logged, and String.valueOf turns a
        // null message into "null".
        AppLogger.instance.debug("CameraActivity", String.valueOf(exception.getMessage()));
    }
}
