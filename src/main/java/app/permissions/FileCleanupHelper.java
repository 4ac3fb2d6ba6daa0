/*
 * Deletes the named file from the app's cache folder if it is there; a missing file is ignored,
 * and a failed delete is not reported.
 */
package app.permissions;

import android.content.Context;

import java.io.File;

/**
 * Deletes a compressed image, by its name, from the cache where DeviceInfo writes it.
 */
public class FileCleanupHelper {
    private final Context context;

    public FileCleanupHelper(Context context) {
        this.context = context;
    }

    public void clean(String name) {
        File file = new File(context.getCacheDir(), name);
        if (file.exists()) {
            file.delete();
        }
    }
}
