/*
 * Runs the same blocking upload as MultipartUploader but hides the steps of sending, so the
 * caller's callback hears only the final 100.
 */
package app.upload;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import app.permissions.ProgressHandler;
import okhttp3.RequestBody;

/**
 * Uploads one file with its text parts; the progress is told once the answer is there.
 */
public final class SimpleUploader {
    private SimpleUploader() {
    }

    public static String upload(Map<String, RequestBody> parts, File file, String type, String mimeType,
                                ProgressHandler.ProgressCallback callback) throws IOException {
        String response = MultipartUploader.upload(parts, file, type, mimeType, progress -> { });
        callback.reportProgress(100);
        return response;
    }
}
