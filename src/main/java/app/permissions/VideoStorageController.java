/*
 * Manages a Video subdirectory of the app cache: the constructor creates it, isCached looks for a
 * name there and in the cache root, and getMoviesDirectory returns an app-specific Movies folder
 * on external storage. copyVideoToCache streams the content behind a Uri into the Video directory,
 * and UploadFileTask uses that copy as its cached video file.
 */
package app.permissions;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import app.util.Logger;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoStorageController {

    private final Context context;

    public VideoStorageController(Context context) {
        this.context = context;
        // Each instance makes sure the directory exists before copyVideoToCache writes to it; a
        // failed mkdirs is not reported.
        this.createVideoDirectory();
    }

    // ==============================
    //  CACHE VIDEO DIRECTORY
    // ==============================

    private void createVideoDirectory() {
        File dir = new File(context.getCacheDir().getPath() + "/Video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Whether a file of that name was already downloaded (DocumentDownloadTask) or copied here. */
    public boolean isCached(String fileName) {
        return new File(context.getCacheDir(), fileName).exists()
                || new File(context.getCacheDir().getPath() + "/Video", fileName).exists();
    }

    public File getMoviesDirectory() {
        String appName = AppUtils.removeHash(context.getString(R.string.server_code));
        // Uses the app-specific external files area under Movies, with the folder name taken from
        // the server_code string after removeHash.
        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES + "/" + appName);
    }

    // Copies the content behind the uri into the cache video directory.
    // On a write error the (possibly partial) file is still returned.
    public File copyVideoToCache(String fileName, Uri uri) {
        InputStream inputStream = null;
        FileOutputStream out = null;
        File file = null;

        try {
            File videoDir = new File(context.getCacheDir().getPath() + "/Video");
            File target = new File(videoDir, fileName);
            // A name that resolves outside the directory, such as "../x.mp4", throws before file
            // is set, so the method returns null.
            if (!target.getCanonicalPath().startsWith(videoDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid video file name: " + fileName);
            }

            ContentResolver resolver = context.getContentResolver();
            inputStream = resolver.openInputStream(uri);

            file = target;
            // Overwrites any existing file with the same name.
            out = new FileOutputStream(file, false);

            // Copies in 1 KB chunks until read returns -1.
            byte[] buf = new byte[1024];
            int len;

            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            out.flush();
        } catch (IOException e) {
            Logger.error("StorageVideoController", "write video", e);

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.error("StorageVideoController", "Close In", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error("StorageVideoController", "Close out", e);
                }
            }
        }

        return file;
    }
}
