/*
 * Fetches a profile answer through HttpTransport.get and passes only its document list to the
 * callback, together with the caller's bundle and the raw body. Errors go to failureCall
 * unchanged.
 */
package services;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import network.HttpTransport;

/**
 * Loads the documents of one of the user's profile folders (the answer's "documents"); the callback
 * gets them with the caller's bundle and the answer's text, to be kept.
 */
public final class DocumentListRequest {
    public interface Callback {
        void onDocumentsReceived(ArrayList documentProfiles, Bundle bundle, String json);

        void failureCall(HappyException e);
    }

    private DocumentListRequest() {
    }

    /**
     * The class has only static members, and the private constructor keeps it from being
     * instantiated. The bundle is not read here; it goes back to the caller exactly as it came in.
     */
    public static void execute(String url, Bundle bundle, Callback callback) {
        HttpTransport.get(url, ResponseProfile.class, new HttpTransport.Result<ResponseProfile>() {
            @Override
            public void onSuccess(ResponseProfile response, String body) {
                // The result of getDocuments() is passed on as it is, so a null list reaches the
                // callback as null.
                callback.onDocumentsReceived(response.getDocuments(), bundle, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
