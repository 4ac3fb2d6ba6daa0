/*
 * Horizontal strip that builds one square image view per entry each time data is set.
 */
package previews;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.util.DeviceInfo;
import app.util.ImageLoader;

/**
 * A strip of thumbnails of a post's media, shown above its row until closed.
 */
public class PreviewView extends LinearLayout {
    public PreviewView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** One thumbnail per image url. */
    public void setData(ArrayList<?> mediaList) {
        // Old thumbnails are removed first, so each call replaces the strip instead of adding to
        // it.
        removeAllViews();
        // Thumbnails are 64dp squares, center-cropped to fill them.
        int size = DeviceInfo.dpToPx(64);
        for (Object url : mediaList) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(size, size));
            // Each entry becomes its url through String.valueOf, so any object type is accepted. A
            // separate ImageLoader is built for every image.
            new ImageLoader(getContext()).target(image).loadUrl(String.valueOf(url));
        }
    }
}
