/*
 * Runs each request on a shared TaskRunner and returns the outcome through a Handler posted to the
 * main looper. get and upload differ only in the Call they pass to deliver, which runs fetch or
 * post, parses the body and picks onSuccess or onError. download skips parsing and returns raw
 * bytes. All three read through readBytes, which maps HTTP codes to exceptions and always
 * disconnects.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.AuthorizationException;
import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;
import com.valtevel.brasarex.utils.exceptions.UnknownException;
import com.valtevel.brasarex.utils.exceptions.VersionRequirementException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import executors.TaskRunner;

/**
 * The one HTTP transport of the app: a GET or a multipart upload off the main thread, the body
 * read by Gson into the expected DTO, the result handed back on the main thread. Only a DTO with
 * status 1 is a success; everything else arrives as a HappyException: no connection
 * (ConnectionServiceException), HTTP 401/403 (AuthorizationException), HTTP 426
 * (VersionRequirementException), another HTTP error or a status other than 1
 * (ServiceBadResponseException with the server's message), an unreadable body (UnknownException).
 */
public final class HttpTransport {
    /**
     * Applies separately to connecting and to each read, so a slow but steady answer can take
     * longer than 15 s overall.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final Gson gson = new Gson();
    private static final TaskRunner runner = new TaskRunner();

    public interface Result<T> {
        /** The DTO and the body it was read from. */
        void onSuccess(T response, String body);

        void onError(HappyException error);
    }

    private HttpTransport() {
    }

    public static <T extends BaseDto> void get(String url, Class<T> type, Result<T> result) {
        runner.execute(() -> deliver(() -> fetch(url), type, result));
    }

    /** A multipart POST of text fields and files. */
    public static <T extends BaseDto> void upload(String url, Map<String, String> fields, Map<String, File> files,
                                                  Class<T> type, Result<T> result) {
        runner.execute(() -> deliver(() -> post(url, fields, files), type, result));
    }

    /**
     * Lets deliver handle GET and POST alike. run declares no checked exception, so the
     * HappyException that deliver catches is unchecked.
     */
    private interface Call {
        String run();
    }

    /**
     * Parsing runs inside the try, so a status other than 1 or an unreadable body reaches onError
     * like a network failure. A null result drops the outcome.
     */
    private static <T extends BaseDto> void deliver(Call call, Class<T> type, Result<T> result) {
        try {
            String body = call.run();
            T response = parse(body, type);
            if (result != null) {
                // A new Handler on the main looper makes the callback run on the UI thread,
                // whichever thread did the work.
                new Handler(Looper.getMainLooper()).post(() -> result.onSuccess(response, body));
            }
        } catch (HappyException e) {
            if (result != null) {
                new Handler(Looper.getMainLooper()).post(() -> result.onError(e));
            }
        }
    }

    /** The body of a GET, blocking. */
    public static String fetch(String url) {
        // Blocks until the body is read, so it must run off the main thread. Every IOException, a
        // malformed URL included, becomes ConnectionServiceException.
        try {
            HttpURLConnection connection = open(url);
            return read(connection);
        } catch (IOException e) {
            throw new ConnectionServiceException();
        }
    }

    private static String post(String url, Map<String, String> fields, Map<String, File> files) {
        // A random UUID makes the boundary unlikely to occur inside a field value or file content.
        String boundary = "----" + UUID.randomUUID();
        try {
            HttpURLConnection connection = open(url);
            // Must be set before getOutputStream, which otherwise refuses to give a body stream.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                if (fields != null) {
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        // Each field part is the delimiter, its disposition header, a blank line,
                        // the value (empty when null) and a CRLF.
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                                + "\"\r\n\r\n" + (field.getValue() == null ? "" : field.getValue()) + "\r\n");
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, File> file : files.entrySet()) {
                        // The filename is the file's own name, and the type is always
                        // application/octet-stream whatever the content.
                        write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                                + "\"; filename=\"" + file.getValue().getName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        // The file is streamed in 8 KB chunks rather than loaded whole.
                        try (InputStream in = new FileInputStream(file.getValue())) {
                            copy(in, out);
                        }
                        write(out, "\r\n");
                    }
                }
                // The closing delimiter carries a trailing "--". The stream closes after it,
                // before the answer is read.
                write(out, "--" + boundary + "--\r\n");
            }
            return read(connection);
        } catch (IOException e) {
            throw new ConnectionServiceException();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        // openConnection does not connect yet; a GET goes out when readBytes asks for the response
        // code.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // Always decoded as UTF-8, whatever charset the answer declares.
        return new String(readBytes(connection), StandardCharsets.UTF_8);
    }

    /** The body of a GET as it came (a file), handed back on the main thread. */
    public static void download(String url, Result<byte[]> result) {
        runner.execute(() -> {
            try {
                byte[] file;
                try {
                    file = readBytes(open(url));
                } catch (IOException e) {
                    throw new ConnectionServiceException();
                }
                // The bytes are passed with a null body since they are not text; no status
                // envelope is checked here.
                new Handler(Looper.getMainLooper()).post(() -> result.onSuccess(file, null));
            } catch (HappyException e) {
                new Handler(Looper.getMainLooper()).post(() -> result.onError(e));
            }
        });
    }

    private static byte[] readBytes(HttpURLConnection connection) throws IOException {
        try {
            // Checked in order: 401 and 403 first, then 426, then anything outside 200 to 299. A
            // 404, for example, becomes ServiceBadResponseException carrying code 404.
            int code = connection.getResponseCode();
            if (code == 401 || code == 403) {
                throw new AuthorizationException();
            }
            if (code == 426) {
                throw new VersionRequirementException();
            }
            if (code < 200 || code >= 300) {
                InputStream error = connection.getErrorStream();
                // getErrorStream is null when the server sent no error body; the message then
                // comes from the reason phrase alone.
                String body = error != null ? text(error) : "";
                throw new ServiceBadResponseException(errorMessage(body, connection.getResponseMessage()), code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, body);
            }
            return body.toByteArray();
        } finally {
            // Runs on every path, including the exceptions thrown above.
            connection.disconnect();
        }
    }

    /** The msg of an error body in the app's envelope, else the HTTP reason. */
    private static String errorMessage(String body, String reason) {
        try {
            // An empty body makes fromJson return null, so the reason phrase is used instead, and
            // that phrase may itself be null.
            BaseDto dto = gson.fromJson(body, BaseDto.class);
            if (dto != null && dto.getMsg() != null && !dto.getMsg().isEmpty()) {
                return dto.getMsg();
            }
        } catch (JsonParseException e) {
            // Not the envelope: the reason phrase stands for it.
        }
        return reason;
    }

    /**
     * The DTO in the body when its status is 1.
     */
    public static <T extends BaseDto> T parse(String body, Class<T> type) {
        T dto;
        try {
            dto = gson.fromJson(body, type);
        } catch (JsonParseException e) {
            throw new UnknownException();
        }
        // Gson returns null for an empty body, which is treated as unreadable too.
        if (dto == null) {
            throw new UnknownException();
        }
        if (!dto.isStatusOk()) {
            // The server's msg becomes the message and may be null. This constructor is given no
            // HTTP code.
            throw new ServiceBadResponseException(dto.getMsg());
        }
        return dto;
    }

    private static String text(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            copy(stream, buffer);
        }
        return buffer.toString(StandardCharsets.UTF_8.name());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] chunk = new byte[8192];
        int n;
        // read returns -1 at the end of the stream and, with a non-empty buffer, never 0, so the
        // loop ends only there.
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
