/*
 * Starts one UploadFileTask per uri and keeps each running task in a map under the name its result
 * will carry. Each completion removes its entry, stamps the name on the returned file, marks the
 * file failed when the server gave no usable file, and hands the result to the callback. When the
 * map empties, the callback hears that the batch is done. cancel stops every task, and cancelFile
 * stops one.
 */
package upload;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseUploadFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.permissions.UploadFileTask;
import app.util.LocalizedStrings;

/**
 * Uploads a batch of files, one UploadFileTask each (without its dialog), and reports each result
 * under the name the caller gave the file.
 */
public class UploadTask {
    private final Activity activity;
    private final String folder;
    private final String token;
    private final UploadCallback callback;
    /**
     * Running tasks keyed by caller name. A repeated name replaces the earlier entry, and
     * whichever of those tasks finishes first removes it.
     */
    private final Map<String, UploadFileTask> running = new HashMap<>();

    public UploadTask(Activity activity, String folder, String token, UploadCallback callback) {
        this.activity = activity;
        this.folder = folder;
        this.token = token;
        this.callback = callback;
    }

    /**
     * names: one per uri, the name each result is reported under; useGuid sends it to the server
     * too. A null container sends none.
     */
    public void upload(ArrayList<Uri> uris, String type, ArrayList<String> names, String container, boolean useGuid) {
        for (int i = 0; i < uris.size(); i++) {
            // Uris beyond the end of names get an empty name, so all of them share one key.
            String name = i < names.size() ? names.get(i) : "";
            UploadFileTask task = new UploadFileTask(activity, new UploadFileTask.UploadListener() {
                @Override
                public void onUploadComplete(ImageResult result) {
                    running.remove(name);
                    ResponseUploadFile file = result.getFile();
                    file.setId(name);
                    // TextUtils.isEmpty counts null as empty, so a file with neither a file name
                    // nor a URL is marked failed. The result still reaches both result callbacks
                    // after the error.
                    file.setFailed(TextUtils.isEmpty(file.getFileName()) && TextUtils.isEmpty(file.getFileUrl()));
                    if (file.isFailed()) {
                        callback.showError(LocalizedStrings.get("ERROR_SEND_MULTIMEDIA"));
                    }
                    callback.onUploadResult(result);
                    callback.onMultimediaUploaded(result);
                    if (running.isEmpty()) {
                        callback.onUploadsComplete();
                    }
                }

                @Override
                public void onUploadProgress(long progress) {
                    callback.onProgress(progress);
                }
            }, folder, token, useGuid, name);
            running.put(name, task);
            // THREAD_POOL_EXECUTOR lets the files upload at the same time rather than one after
            // another. The task is already in the map when it starts.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uris.get(i), type, container, name);
        }
    }

    public void cancel() {
        for (UploadFileTask task : running.values()) {
            task.cancel(true);
        }
        running.clear();
        callback.onCancelUpload();
    }

    /**
     * Stops only the task under the file's upload name. An unknown name does nothing, and neither
     * onUploadsComplete nor onCancelUpload fires here.
     */
    public void cancelFile(ResponseUploadFile file) {
        UploadFileTask task = running.remove(file.getUploadName());
        if (task != null) {
            task.cancel(true);
        }
    }
}
