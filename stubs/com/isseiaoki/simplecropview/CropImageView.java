/*
 * Stand-in for Isseiaoki's SimpleCropView (com.isseiaoki:simplecropview, not served by Maven
 * Central): the members the app calls. It shows the picture, crops it to its frame (the given
 * rectangle, else the centred part the initial frame scale covers, of the custom ratio when one is
 * set) and saves a bitmap to a uri, off the main thread, answering on it.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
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
     * Loads the picture into the view and crops it to the frame: the rectangle given (in the
     * picture's pixels), else the initial frame, square when keepAspect, else of the custom ratio.
     */
    public void loadAsync(Uri source, boolean keepAspect, RectF frame, CropCallback callback) {
        worker.execute(() -> {
            try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                if (picture == null) {
                    throw new IllegalArgumentException("not a picture: " + source);
                }
                Rect area = frame != null ? new Rect(Math.round(frame.left), Math.round(frame.top),
                        Math.round(frame.right), Math.round(frame.bottom)) : initialFrame(picture, keepAspect);
                Bitmap cropped = Bitmap.createBitmap(picture, area.left, area.top, area.width(), area.height());
                main.post(() -> {
                    setImageBitmap(picture);
                    callback.onSuccess(cropped);
                });
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        });
    }

    private Rect initialFrame(Bitmap picture, boolean keepAspect) {
        int width = Math.max(1, Math.round(picture.getWidth() * initialFrameScale));
        int height = Math.max(1, Math.round(picture.getHeight() * initialFrameScale));
        if (keepAspect) {
            width = height = Math.min(width, height);
        } else if (ratioX > 0 && ratioY > 0) {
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
