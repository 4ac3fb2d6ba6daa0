package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide: {@code with(context)} for Glide's own requests, or an
 * instance aimed at one view with {@link #target} and then one of the load methods.
 */
public class ImageLoader {
    private final Context context;
    private ImageView target;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Glide's requests for that context. */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    /** Empties Glide's memory cache; main thread. */
    public void clearMemory() {
        Glide.get(context).clearMemory();
    }

    /** Empties Glide's disk cache; off the main thread. */
    public void clearDiskCache() {
        Glide.get(context).clearDiskCache();
    }

    public ImageLoader target(ImageView view) {
        this.target = view;
        return this;
    }

    public void loadUrl(String url) {
        Glide.with(context).load(url).into(target);
    }

    /** fit: scaled to fit inside the view; cache: kept in the disk cache. */
    public void loadUrl(String url, boolean fit, boolean cache) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(cache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (fit) {
            options = options.fitCenter();
        }
        Glide.with(context).load(url).apply(options).into(target);
    }

    public void loadDrawable(int resource) {
        Glide.with(context).load(resource).into(target);
    }

    public void loadBitmap(Bitmap bitmap) {
        Glide.with(context).load(bitmap).into(target);
    }

    public void loadDrawable(Drawable drawable) {
        Glide.with(context).load(drawable).into(target);
    }
}
