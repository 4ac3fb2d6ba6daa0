package app.permissions;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The documents the app keeps in its cache folder once downloaded (DocumentDownloadTask stores
 * them there under their cache name).
 */
public class ActivityResultHelper {
    private final Context context;

    public ActivityResultHelper(Context context) {
        this.context = context;
    }

    private File file(String name) {
        return new File(context.getCacheDir(), name);
    }

    /** Whether the document of that cache name is stored. */
    public boolean hasPermission(String name) {
        return name != null && !name.isEmpty() && file(name).isFile();
    }

    /** Whether the document at that url (its last path segment) is stored. */
    public boolean isAllowed(String url) {
        return url != null && hasPermission(Uri.parse(url).getLastPathSegment());
    }
}
