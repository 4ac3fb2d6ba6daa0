/*
 * Turns a uri into a display name. File uris and uris without a scheme use the last part of their
 * path. Any other uri is queried through the ContentResolver for DISPLAY_NAME, and when that
 * column is absent the uri's last path segment is used.
 */
package files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * The display name of a file behind a content or file uri.
 */
public class FileDetails {
    private final String name;
    private FileDetails(String name) {
        this.name = name;
    }

    /** null when the uri names nothing readable. */
    public static FileDetails fromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            java.io.File file = new java.io.File(uri.getPath());
            return new FileDetails(file.getName());
        }
        // try-with-resources closes the cursor on every path, and a null or empty cursor makes the
        // method return null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                return new FileDetails(nameColumn >= 0 ? cursor.getString(nameColumn) : uri.getLastPathSegment());
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
