package image.crop;

import android.graphics.RectF;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;

/**
 * Fluent builder used to crop images from URI.
 */
public class CropBuilder {

    private CropImageView cropView;
    private Uri sourceUri;
    private RectF cropRect;
    private boolean keepAspect;
    private float initialFrameScale;

    /**
     * Creates a crop builder for the provided view.
     */
    public CropBuilder(CropImageView cropView, Uri sourceUri) {
        this.cropView = cropView;
        this.sourceUri = sourceUri;
    }

    /**
     * Executes the crop operation.
     */
    public void crop(CropCallback callback) {
        // The initial frame scale is applied only when no explicit rectangle was given, because an
        // explicit rectangle defines the frame itself.
        if (cropRect == null) {
            cropView.setInitialFrameScale(initialFrameScale);
        }
        // The view crops the source image using the frame it currently shows.
        cropView.cropAsync(sourceUri, callback);
    }

    /**
     * Defines the crop rectangle.
     */
    public CropBuilder setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
        return this;
    }

    /**
     * Sets the keep-aspect flag passed to the crop call.
     */
    public CropBuilder setKeepAspect(boolean keepAspect) {
        this.keepAspect = keepAspect;
        return this;
    }
}
