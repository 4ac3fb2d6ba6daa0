/*
 * Builds a form-data body from the caller's text parts plus one file part, posts it to the upload
 * URL for the given type, and blocks until the server answers. Before sending, the body is wrapped
 * in ProgressHandler together with the callback. Only a 2xx answer that has a body returns its
 * text; any other answer ends in an IOException.
 */
package app.upload;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import app.permissions.ProgressHandler;
import app.util.ApiUrls;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file with its text parts as a multipart POST, reporting the progress of the
 * sending; blocking. Returns the server's answer.
 */
public final class MultipartUploader {
    /**
     * One client is shared by every upload, so calls reuse its connection pool and default
     * timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private MultipartUploader() {
    }

    public static String upload(Map<String, RequestBody> parts, File file, String type, String mimeType,
                                ProgressHandler.ProgressCallback callback) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, RequestBody> part : parts.entrySet()) {
            builder.addFormDataPart(part.getKey(), null, part.getValue());
        }
        // The file goes last, under the fixed name "file". If MediaType.parse cannot read mimeType
        // it returns null, and the file part is then sent without a content type.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        Request request = new Request.Builder()
                .url(ApiUrls.uploadUrl(type))
                .post(new ProgressHandler(builder.build(), callback))
                .build();
        // The try-with-resources block closes the response even when the status check throws.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload failed: " + response.code());
            }
            return response.body().string();
        }
    }
}
