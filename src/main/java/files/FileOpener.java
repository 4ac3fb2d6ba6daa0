/*
 * Builds an ACTION_VIEW intent whose MIME type comes from the path. A file uri is first swapped
 * for a content uri from the FileProvider, whose authority is the package name plus ".provider",
 * and the viewer gets read permission on it. If no installed app can view the type, the failure is
 * only logged.
 */
package files;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.valtevel.brasarex.utils.AppUtils;

import java.io.File;

import app.util.Logger;

/**
 * Opens a document with the app that views its type: a saved file through the app's
 * FileProvider, anything else by its address.
 */
public class FileOpener {
    private final Activity activity;

    public FileOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, AppUtils.getMimeType(path));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("FileOpener", "no viewer for " + path, e);
        }
    }
}
