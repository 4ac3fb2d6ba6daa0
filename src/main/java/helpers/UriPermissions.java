/*
 * Reads only a stored image's dimensions through its content uri, without decoding its pixels.
 */
package helpers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * What can be read of a stored picture through its uri.
 */
public final class UriPermissions {
    private UriPermissions() {
    }

    /** Whether the picture is wider than tall (false when it cannot be read). */
    public static boolean isLandscape(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight. If decoding fails they are -1, which
        // gives false.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return false;
        }
        // A square picture is not landscape: 800 by 800 gives false.
        return options.outWidth > options.outHeight;
    }
}
