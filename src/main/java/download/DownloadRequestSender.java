/*
 * Static helper that has HttpTransport download a URL and forwards the outcome to a Callback. The
 * caller's Bundle is returned untouched with the bytes, so the receiver can tell which request
 * finished. Failures arrive as a HappyException through failureCall.
 */
package download;

import android.os.Bundle;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Downloads a document's file; the caller's bundle comes back with its bytes.
 */
public final class DownloadRequestSender {
    public interface Callback {
        void onDocumentDownloaded(byte[] data, Bundle params);

        void failureCall(HappyException exception);
    }

    private DownloadRequestSender() {
    }

    public static void send(String url, Bundle params, Callback callback) {
        HttpTransport.download(url, new HttpTransport.Result<byte[]>() {
            @Override
            public void onSuccess(byte[] response, String body) {
                callback.onDocumentDownloaded(response, params);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
