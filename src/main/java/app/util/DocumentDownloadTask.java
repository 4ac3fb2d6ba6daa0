package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import documents.DocumentListResultListener;
import executors.TaskQueue;
import executors.TaskRunner;

/**
 * Downloads a document into the cache, opens it with the app that views its type (started for
 * requestCode) and tells the listener.
 */
public class DocumentDownloadTask {
    private final Activity activity;
    private final Document document;
    private final DocumentListResultListener listener;
    private final int requestCode;

    public DocumentDownloadTask(Activity activity, Document document, DocumentListResultListener listener, int requestCode) {
        this.activity = activity;
        this.document = document;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    public void start() {
        new TaskRunner().execute(() -> {
            File file = new File(activity.getCacheDir(), document.getNameCache());
            try (InputStream in = new URL(document.getUrl()).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Logger.error("DocumentDownloadTask", "download " + document.getUrl(), e);
                return;
            }
            new TaskQueue().post(() -> open(file));
        });
    }

    private void open(File file) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, AppUtils.getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.error("DocumentDownloadTask", "no viewer for " + file.getName(), e);
        }
        listener.onDocumentSent(document);
    }
}
