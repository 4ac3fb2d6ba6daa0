package app.permissions;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the documents the app downloads, by name, in its files folder.
 */
public class ActivityResultHelper {
    private final Context context;
    /** The documents saved through this helper, until cleared. */
    private final ArrayList<String> pending = new ArrayList<>();

    public ActivityResultHelper(Context context) {
        this.context = context;
    }

    private File file(String name) {
        File folder = new File(context.getFilesDir(), "documents");
        folder.mkdirs();
        return new File(folder, new File(name).getName());
    }

    public void saveFile(byte[] data, String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            out.write(data);
        }
        pending.add(name);
    }

    public ArrayList<String> getPending() {
        return new ArrayList<>(pending);
    }

    /** Deletes the saved documents of those names. */
    public void clear(ArrayList<String> names) {
        for (String name : names) {
            file(name).delete();
            pending.remove(name);
        }
    }

    /** The copy of a document that DocumentDownloadTask keeps (in the cache), as the app shares it. */
    public Uri getLocalUri(String name) {
        return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                new File(context.getCacheDir(), name));
    }

    public boolean existsLocally(String name) {
        return new File(context.getCacheDir(), name).exists();
    }

    /** Deletes the kept copy; false when there was none. */
    public boolean deleteLocalFile(String name) {
        return new File(context.getCacheDir(), name).delete();
    }

    public boolean fileExists(String name) {
        return file(name).exists();
    }

    /** The saved document of that name, or null when none was saved. */
    public Uri getFileUri(String name) {
        File file = file(name);
        return file.exists() ? Uri.fromFile(file) : null;
    }
}
