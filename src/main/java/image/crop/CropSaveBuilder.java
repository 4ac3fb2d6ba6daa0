package image.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;

import com.isseiaoki.simplecropview.callback.SaveCallback;

/**
 * Fluent builder used to persist cropped bitmaps.
 */
public class CropSaveBuilder {

    private CropImageView cropView;
    private Bitmap bitmap;
    private Bitmap.CompressFormat compressFormat;
    /**
     * A value of -1 means quality was never set, so the view keeps its current compression
     * quality.
     */
    private int quality = -1;

    /**
     * Creates a save builder for the provided view and bitmap.
     */
    public CropSaveBuilder(CropImageView cropView, Bitmap bitmap) {
        this.cropView = cropView;
        this.bitmap = bitmap;
    }

    /**
     * Persists the bitmap using the configured compression settings.
     */
    public void saveTo(Uri uri, SaveCallback callback) {
        // Compression settings must be pushed to the view before the save call, which reads them.
        applyCompressionSettings();
        cropView.saveAsync(uri, bitmap, callback);
    }

    private void applyCompressionSettings() {
        // A null format leaves the view's current format in place.
        if (compressFormat != null) {
            cropView.setCompressFormat(compressFormat);
        }
        if (quality >= 0) {
            cropView.setCompressQuality(quality);
        }
    }
}
