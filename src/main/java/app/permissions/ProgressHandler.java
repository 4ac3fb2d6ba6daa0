/*
 * Wraps an OkHttp RequestBody and passes its type and length through. While writing, it counts
 * bytes through a ForwardingSink and reports whole percentages to the callback, once per change.
 */
package app.permissions;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that reports how much of the wrapped body was written, in percent.
 */
public class ProgressHandler extends RequestBody {
    public interface ProgressCallback {
        void reportProgress(int progress);
    }

    private final RequestBody body;
    private final ProgressCallback callback;

    public ProgressHandler(RequestBody body, ProgressCallback callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write; a length of -1 (unknown) or 0 gives 0 percent throughout.
        long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written = 0;
            private int last = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // E.g. 512 of 2048 bytes gives 25. The multiply comes before the divide, so small
                // chunks still register.
                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                if (percent != last) {
                    last = percent;
                    callback.reportProgress(percent);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        // Flushed so bytes held in the buffer reach sink before writeTo returns.
        buffered.flush();
    }
}
