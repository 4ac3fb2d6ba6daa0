/*
 * Runs one media upload as an AsyncTask. doInBackground takes a Uri, a media type, a container and
 * an optional file name, and prepares the file by type: a video is copied to cache and converted,
 * an image is compressed and measured, and audio and documents are passed on almost directly. It
 * then sends the file through uploadMedia. Progress from the converter and uploaders arrives on
 * the worker thread and is republished to the main thread, where it drives either the optional
 * dialog built in onPreExecute or the listener. handleResult parses the server JSON, gives an
 * ImageResult to the listener, then deletes temporary files and closes the dialog.
 */
package app.permissions;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.upload.MultipartUploader;
import app.upload.SimpleUploader;

import upload.ImageResult;

import files.FileDetails;

import app.files.FileResolver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.media.VideoConverter;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.progress_bar.DonutProgress;
import com.valtevel.brasarex.dto.response.ResponseUploadFile;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class UploadFileTask extends AsyncTask implements ProgressHandler.ProgressCallback {

    /**
     * Declared as Object but holds a String, so AUDIO_TYPE.equals(mediaType) is a plain string
     * comparison with "audio".
     */
    public static final Object AUDIO_TYPE = "audio";

    // ─────────────────────────────────────────────
    // Models
    // ─────────────────────────────────────────────

    static class UploadResult {
        /**
         * Null when no branch of doInBackground uploaded anything, and "" when uploadMedia caught
         * an exception.
         */
        private String responseJson;
        /**
         * The Uri originally given to the task, not the compressed or cached copy.
         */
        private Uri uri;
        private String fileName;
        private String container;

        public UploadResult(String response, Uri uri, String fileName, String container) {
            this.responseJson = response;
            this.uri = uri;
            this.fileName = fileName;
            this.container = container;
        }

        public String getResponseJson() { return responseJson; }
        public String getContainer() { return container; }
        public String getFileName() { return fileName; }
        public Uri getUri() { return uri; }
    }

    /**
     * Both callbacks run on the main thread: onUploadComplete once from handleResult, and
     * onUploadProgress only when no progress dialog is showing.
     */
    public interface UploadListener {
        void onUploadComplete(ImageResult result);
        void onUploadProgress(long progress);
    }

    // ─────────────────────────────────────────────
    // Fields
    // ─────────────────────────────────────────────

    private final Activity activity;
    private final UploadListener listener;
    private final String url;
    private final String token;
    /**
     * When false, onPreExecute builds no dialog, so progressDialog stays null and progress goes to
     * the listener instead.
     */
    private final boolean showProgress;
    /**
     * When true, uploadMedia uses MultipartUploader and adds a "guid" part; otherwise
     * SimpleUploader is used and guid is ignored.
     */
    private final boolean useGuid;
    private final String guid;

    private AlertDialog progressDialog;
    private TextView messageView;
    private DonutProgress progressBar;

    /**
     * Cached copy of a video in the Video cache directory, deleted in deleteTempFiles.
     */
    private File cachedFile;
    /**
     * File resolved from the upload Uri; handleResult deletes it after calling the listener.
     */
    private File tempFile;
    /**
     * Path of the converted video or compressed image; "" means there is no such result and the
     * original Uri is uploaded.
     */
    private String compressedPath = "";

    /**
     * Both stay 0 unless measureImage succeeds, which only happens for images, so other types
     * report 0 by 0.
     */
    private int height = 0;
    private int width = 0;

    /**
     * Written on the worker thread in doInBackground and read later on the main thread to pick the
     * dialog text and build the ImageResult.
     */
    public String mediaType;

    // ─────────────────────────────────────────────
    // Constructors
    // ─────────────────────────────────────────────

    public UploadFileTask(Activity activity, UploadListener listener,
                          String url, String token) {
        // Shows a progress dialog and uploads through SimpleUploader with no guid.
        this.activity = activity;
        this.listener = listener;
        this.url = url;
        this.token = token;
        this.showProgress = true;
        this.useGuid = false;
        this.guid = "";
    }

    public UploadFileTask(Activity activity, UploadListener listener,
                          String url, String token, boolean showProgress) {
        // Same defaults as above, but the caller chooses whether the dialog is shown.
        this.activity = activity;
        this.listener = listener;
        this.url = url;
        this.token = token;
        this.showProgress = showProgress;
        this.useGuid = false;
        this.guid = "";
    }

    public UploadFileTask(Activity activity, UploadListener listener,
                          String url, String token, boolean useGuid, String guid) {
        // The dialog is always shown; useGuid chooses the uploader and whether guid is sent.
        this.activity = activity;
        this.listener = listener;
        this.url = url;
        this.token = token;
        this.showProgress = true;
        this.useGuid = useGuid;
        this.guid = guid;
    }

    // ─────────────────────────────────────────────
    // Image measurement
    // ─────────────────────────────────────────────

    private void measureImage(Uri fileUri) {
        // Called from doInBackground, so the Glide load is waited on here and width and height
        // are set before uploadMedia runs and handleResult reads them.
        try {
            Bitmap resource = Glide.with(activity)
                    .asBitmap()
                    .load(fileUri)
                    .submit()
                    .get();
            height = resource.getHeight();
            width = resource.getWidth();
        } catch (Exception e) {
            // On failure width and height keep their earlier values, 0 for a new task, and the
            // upload still goes ahead.
            Logger.error("UploadFile", "Error while measuring image", e);
        }
    }

    // ─────────────────────────────────────────────
    // Upload
    // ─────────────────────────────────────────────

    private String uploadMedia(Uri uri, String type, String mimeType, String container) {

        // Map of multipart parts; each entry added below is a text part keyed by its name.
        HashMap headers =
                ApiUrls.buildHeaders(
                        url,
                        "multipart/form-data",
                        token,
                        DeviceInfo.getDeviceInfo(activity));

        // A null container leaves the part out.
        if (container != null) {
            headers.put("container",
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            container));
        }

        try {
            FileResolver resolver = new FileResolver(activity);
            // Assigned before the upload starts so that handleResult can delete the file even when
            // the upload throws.
            tempFile = resolver.resolve(uri);

            if (useGuid) {
                headers.put("guid", RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        guid));

                return MultipartUploader.upload(
                        headers, tempFile, type, mimeType, this);
            } else {
                return SimpleUploader.upload(
                        headers, tempFile, type, mimeType, this);
            }

        } catch (Exception e) {
            Logger.error("UploadFile", "Error ar connection() in UploadFile", e);
        }

        // Any failure, including in resolve, returns "", which is non-null, so handleResult still
        // passes it to the parser.
        return "";
    }

    // ─────────────────────────────────────────────
    // Cache + cleanup
    // ─────────────────────────────────────────────

    private File copyToCache(Uri imageUri) {
        // A null Uri gives null, so the video branch skips the upload and the response stays null.
        if (imageUri == null) return null;
        // The Uri's last path segment becomes the cache file name.
        return new VideoStorageController(activity)
                .copyVideoToCache(imageUri.getLastPathSegment(), imageUri);
    }

    private void deleteTempFiles() {
        // compressedPath may be "". That names no existing file, so it falls through the exists
        // check.
        File compressed = new File(compressedPath);

        if (compressed.exists()) {
            String ext = AppUtils.getFileExtension(compressed.getName());

            // Compressed images are removed by name through FileCleanupHelper; other files, such
            // as converted videos, are deleted directly.
            if (AppUtils.isImageExtension(ext)) {
                new FileCleanupHelper(activity).clean(compressed.getName());
            } else {
                compressed.delete();
            }
        }

        if (cachedFile != null && cachedFile.exists()) {
            cachedFile.delete();
        }
    }

    // ─────────────────────────────────────────────
    // AsyncTask lifecycle
    // ─────────────────────────────────────────────

    @Override
    public void reportProgress(int progress) {
        // Called from the converter and uploaders on the worker thread. publishProgress moves the
        // value to onProgressUpdate on the main thread, and the Integer[] becomes the varargs
        // array itself.
        publishProgress(new Integer[]{progress});
    }

    @Override
    protected UploadResult doInBackground(Object[] params) {

        // params needs at least three entries: Uri, media type and container. A fourth entry, the
        // file name, is optional and defaults to "".
        Uri uri = (Uri) params[0];
        mediaType = (String) params[1];
        String container = (String) params[2];
        String fileName = params.length > 3 ? (String) params[3] : "";

        // Stays null for an unknown media type or for a video that could not be cached.
        String response = null;

        // ---------------- VIDEO ----------------
        if ("video".equals(mediaType)) {

            cachedFile = copyToCache(uri);
            if (cachedFile != null && cachedFile.exists()) {

                // The task is passed as the progress callback, so conversion progress reaches the
                // dialog; an empty result falls back to the original Uri below.
                compressedPath = VideoConverter
                        .getInstance()
                        .convertVideo(
                                cachedFile.getPath(),
                                activity,
                                this);

                // Files in app storage are exposed through the FileProvider authority, which is
                // the package name plus ".provider".
                Uri fileUri = TextUtils.isEmpty(compressedPath)
                        ? uri
                        : FileProvider.getUriForFile(
                        activity,
                        activity.getApplicationContext().getPackageName() + ".provider",
                        new File(compressedPath));

                response = uploadMedia(
                        fileUri,
                        mediaType,
                        "video/mp4",
                        container);
            }
        }

        // ---------------- IMAGE ----------------
        else if ("image".equals(mediaType)) {

            String ext = DeviceInfo.resolveImageExtension(activity, uri);

            try {
                Object compressed;
                // A GIF goes through compressGif; every other extension goes through
                // compressImage.
                if (!ext.equalsIgnoreCase("gif")) {
                    compressed = DeviceInfo.compressImage(activity, uri, ext);
                } else {
                    compressed = DeviceInfo.compressGif(activity, uri);
                }
                // The string form of whatever the compressor returns is used as a path, and null
                // maps to "" so that the original Uri is kept.
                compressedPath = compressed == null ? "" : String.valueOf(compressed);
            } catch (IOException e) {
                Logger.error("UploadFile",
                        "Error while compressing image", e);
            }

            Uri fileUri = TextUtils.isEmpty(compressedPath)
                    ? uri
                    : FileProvider.getUriForFile(
                    activity,
                    activity.getApplicationContext().getPackageName() + ".provider",
                    new File(compressedPath));

            // The file that will be uploaded is the one measured, so the dimensions match the
            // compressed image.
            measureImage(fileUri);

            // The MIME type is built from the extension; for example, ext "PNG" gives "image/png".
            response = uploadMedia(
                    fileUri,
                    mediaType,
                    mediaType + "/" + ext.toLowerCase(),
                    container);
        }

        // ---------------- AUDIO ----------------
        else if (AUDIO_TYPE.equals(mediaType)) {

            // The Uri's string form is used as a file path, which is then wrapped by the
            // FileProvider.
            Uri fileUri = FileProvider.getUriForFile(
                    activity,
                    activity.getApplicationContext().getPackageName() + ".provider",
                    new File(uri.toString()));

            response = uploadMedia(
                    fileUri,
                    mediaType,
                    "audio/x-m4a",
                    container);
        }

        // ---------------- DOCUMENT ----------------
        else if ("document".equals(mediaType)) {

            FileDetails details = FileDetails.fromUri(activity, uri);

            // Documents are uploaded from the original Uri, with the MIME type taken from the name
            // in FileDetails.
            response = uploadMedia(
                    uri,
                    mediaType,
                    AppUtils.getMimeType(details.getName()),
                    container);
        }

        return new UploadResult(response, uri, fileName, container);
    }

    protected void handleResult(UploadResult result) {

        // handleResult stands in for onPostExecute, so it calls the superclass hook itself.
        super.onPostExecute(result);

        // Starts empty so the listener always gets an object, even when there is no response or
        // parsing fails.
        ResponseUploadFile uploadFile = new ResponseUploadFile();

        if (result.getResponseJson() != null) {

            Logger.info("UploadFile", result.getResponseJson());

            try {
                uploadFile =
                        JsonParser.parseUploadFile(result.getResponseJson());
            } catch (HappyException e) {
                Logger.error("UploadFile", "json parse", e);
            }
        }

        // The Uri is the one the caller passed in, and the file path is copied from the URL in the
        // parsed response.
        uploadFile.setFileUri(result.getUri());
        uploadFile.setFilePath(uploadFile.getFileUrl());

        // The listener is called before the temporary files are deleted and the dialog is
        // dismissed.
        listener.onUploadComplete(
                new ImageResult(
                        uploadFile,
                        mediaType,
                        width,
                        height,
                        result.getContainer()));

        if (tempFile != null)
            tempFile.delete();

        deleteTempFiles();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    protected void updateProgressUi(Integer... values) {

        int progress = values[0];

        if (progressDialog != null && progressDialog.isShowing()) {

            String title = "";
            String msg = "";

            if ("video".equals(mediaType)) {
                // For video, values below 90 count as compressing: 45 shows the compressing text,
                // and 90 or more shows the uploading text.
                if (progress < 90) {
                    title = LocalizedStrings.get("COMPRESSING_VIDEO_TITLE");
                    msg = title + "\n\n"
                            + LocalizedStrings.get("COMPRESSING_VIDEO_MSG");
                } else {
                    title = LocalizedStrings.get("UPLOADING_VIDEO");
                    msg = title + "\n\n"
                            + LocalizedStrings.get("UPLOADING_VIDEO_MSG");
                }
            }

            else if ("image".equals(mediaType)) {
                title = LocalizedStrings.get("UPLOADING_IMAGES");
                msg = title + "\n\n"
                        + LocalizedStrings.get("UPLOADING_MSG");
            }

            else if (AUDIO_TYPE.equals(mediaType)) {
                title = LocalizedStrings.get("UPLOADING_AUDIO");
                msg = title + "\n\n"
                        + LocalizedStrings.get("UPLOADING_MSG");
            }

            else if ("document".equals(mediaType)) {
                title = LocalizedStrings.get("UPLOADING_FILES");
                msg = title + "\n\n"
                        + LocalizedStrings.get("UPLOADING_MSG");
            }

            progressBar.setTextSize(25);

            SpannableString span = new SpannableString(msg);
            // Enlarges only the title part of the message; a 9-character title scales characters 0
            // to 9 by 1.2. For an unknown media type the title is "" and the span is empty.
            span.setSpan(new RelativeSizeSpan(1.2f), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            messageView.setText(span);
            progressBar.setProgress(progress);

        } else if (listener != null) {
            try {
                // With no dialog showing, progress goes to the listener; with a null listener it
                // is dropped.
                listener.onUploadProgress((long) progress);
            } catch (NumberFormatException ignored) {}
        }
    }

    public void updateBytesProgress(long progress) {
        // Takes byte-based progress and narrows it to int, then follows the same publishProgress
        // path as reportProgress.
        publishProgress(new Integer[]{(int) progress});
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the UploadResult that doInBackground returned.
        handleResult((UploadResult) result);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        // Runs on the main thread before doInBackground; the dialog cannot be cancelled and is
        // closed only in handleResult.
        if (showProgress) {

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity);

            View view =
                    activity.getLayoutInflater()
                            .inflate(R.layout.layout_progress_dialog, null);

            messageView = view.findViewById(R.id.tv_message_fragment_dialog);
            progressBar = view.findViewById(R.id.dp_fragment_dialog);

            progressBar.setTextColor(AppUtils.primaryColor);
            progressBar.setFinishedStrokeColor(AppUtils.primaryColor);
            progressBar.setTextSize(25);

            messageView.setText(LocalizedStrings.get("PREPARING"));

            builder.setView(view);
            builder.setCancelable(false);

            progressDialog = builder.create();
            progressDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // The array is the Integer[] given to publishProgress, so the cast holds.
        updateProgressUi((Integer[]) values);
    }
}
