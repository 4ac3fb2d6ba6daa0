package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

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

    public ImageLoader target(ImageView view) {
        this.target = view;
        return this;
    }

    public void loadUrl(String url) {
        Glide.with(context).load(url).into(target);
    }

    public void loadBitmap(Bitmap bitmap) {
        Glide.with(context).load(bitmap).into(target);
    }

    public void loadDrawable(Drawable drawable) {
        Glide.with(context).load(drawable).into(target);
    }
}
