/*
 * Sends a GET through HttpTransport and parses the answer as ResponseUploadFile. It copies the
 * answer's file URL into the given DocumentProfile before passing that same profile to the
 * callback. The profile is changed in place, so any other holder of it also sees the new URL. On
 * failure the profile is left as it was and only the HappyException is reported.
 */
package services;

import android.content.Context;

import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.dto.response.ResponseUploadFile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Asks for where one of the user's profile documents can be read (the answer's "file_url"); the
 * document comes back to the callback with it.
 */
public final class DocumentDownloadRequest {
    public interface Callback {
        void onDocumentDownloaded(DocumentProfile profile, boolean fixed);

        void failureCall(HappyException e);
    }

    private DocumentDownloadRequest() {
    }

    /** download tells the callback whether the document is kept (true) or only opened. */
    public static void execute(String url, DocumentProfile profile, Context context, boolean updateDro, boolean download,
                               Callback callback) {
        HttpTransport.get(url, ResponseUploadFile.class, new HttpTransport.Result<ResponseUploadFile>() {
            @Override
            public void onSuccess(ResponseUploadFile response, String body) {
                // The URL is stored before the callback fires, so the profile handed on already
                // carries it.
                profile.setUrl(response.getFileUrl());
                // The download flag reaches the callback as its fixed parameter, unchanged.
                callback.onDocumentDownloaded(profile, download);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
