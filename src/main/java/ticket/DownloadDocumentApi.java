/*
 * Uses HttpTransport.download, whose result is the raw bytes rather than a parsed object. The
 * caller's extra bundle is returned on both paths, so the listener can tell which document
 * finished or failed. The body string is ignored.
 */
package ticket;

import android.os.Bundle;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Downloads a ticket's document; the caller's bundle (with the "document") comes back with its
 * bytes, or with the error.
 */
public final class DownloadDocumentApi {
    public interface Listener {
        void onDocumentFileReceived(byte[] file, Bundle extra);

        void onDownloadFailed(Bundle extra, HappyException exception);
    }

    private DownloadDocumentApi() {
    }

    public static void execute(String url, Bundle extra, Listener listener) {
        HttpTransport.download(url, new HttpTransport.Result<byte[]>() {
            @Override
            public void onSuccess(byte[] response, String body) {
                listener.onDocumentFileReceived(response, extra);
            }

            @Override
            public void onError(HappyException error) {
                listener.onDownloadFailed(extra, error);
            }
        });
    }
}
