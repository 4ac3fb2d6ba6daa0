/*
 * Stand-in for Isseiaoki's SimpleCropView (com.isseiaoki:simplecropview, not served by Maven
 * Central): the members the app calls. It crops the picture to its frame (the centred part the
 * initial frame scale covers, of the custom ratio when one is set) and saves a bitmap to a uri, off
 * the main thread, answering on it.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Handler main = new Handler(Looper.getMainLooper());
    private float initialFrameScale = 1f;
    private int ratioX;
    private int ratioY;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int compressQuality = 100;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The share of the picture the first frame covers, 0.01 to 1 (else 1). */
    public void setInitialFrameScale(float scale) {
        initialFrameScale = scale < 0.01f || scale > 1f ? 1f : scale;
    }

    /** The frame keeps this ratio, width to height. */
    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    public void setCompressQuality(int quality) {
        compressQuality = quality;
    }

    /**
     * Crops the picture to the frame it shows: the initial frame, of the custom ratio when one is
     * set.
     */
    public void cropAsync(Uri source, CropCallback callback) {
        // The crop frame here is always the centred initial frame, as this view shows no frame the
        // user can move; SimpleCropView crops the frame as the user moved and resized it on
        // screen.
        worker.execute(() -> {
            try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                if (picture == null) {
                    throw new IllegalArgumentException("not a picture: " + source);
                }
                Rect area = initialFrame(picture);
                Bitmap cropped = Bitmap.createBitmap(picture, area.left, area.top, area.width(), area.height());
                main.post(() -> callback.onSuccess(cropped));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        });
    }

    private Rect initialFrame(Bitmap picture) {
        int width = Math.max(1, Math.round(picture.getWidth() * initialFrameScale));
        int height = Math.max(1, Math.round(picture.getHeight() * initialFrameScale));
        if (ratioX > 0 && ratioY > 0) {
            // the largest frame of that ratio
            if ((long) width * ratioY > (long) height * ratioX) {
                width = Math.max(1, height * ratioX / ratioY);
            } else {
                height = Math.max(1, width * ratioY / ratioX);
            }
        }
        int left = (picture.getWidth() - width) / 2;
        int top = (picture.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** Writes the bitmap to the uri in the compress format and quality set. */
    public void saveAsync(Uri target, Bitmap bitmap, SaveCallback callback) {
        worker.execute(() -> {
            try (OutputStream out = getContext().getContentResolver().openOutputStream(target)) {
                if (out == null || !bitmap.compress(compressFormat, compressQuality, out)) {
                    throw new IllegalStateException("not saved: " + target);
                }
                main.post(() -> callback.onSuccess(target));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        });
    }
}
