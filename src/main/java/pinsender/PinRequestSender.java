/*
 * Three static execute overloads, told apart by callback type, send the PIN request to the url and
 * report through one callback. On success, the DocumentCallback and Listener variants hand back
 * the caller's bundle untouched, so the caller can carry its own state across the request. Errors
 * go to failureCall in every variant.
 */
package pinsender;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a security PIN to the server (a new PIN, with the current one or the reset code).
 */
public final class PinRequestSender {

    public interface Callback {
        void onSuccess(BaseDto baseDto);

        void failureCall(HappyException exception);
    }

    /**
     * A ticket's document with the PIN: signed (the answer holds the ticket as it is now) or just
     * opened; the caller's bundle comes back either way.
     */
    public interface Listener {
        void onDocumentSigned(ResponseTicketItem ticket, Bundle extra, String json);

        void onDocumentShown(Bundle extra);

        void failureCall(HappyException exception);
    }

    /** A profile document sent with the PIN; the caller's bundle comes back. */
    public interface DocumentCallback {
        void onDocumentSent(Bundle bundle);

        void failureCall(HappyException exception);
    }

    private PinRequestSender() {
    }

    public static void execute(String url, Bundle bundle, DocumentCallback callback) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Success carries no server data to the caller, only the same bundle it passed in.
                callback.onDocumentSent(bundle);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }

    /**
     * Uses HttpTransport.get with ResponseTicketItem so the ticket can be inspected; the other
     * overloads go through RequestExecutor as BaseDto.
     */
    public static void execute(String url, Bundle bundle, Listener listener) {
        HttpTransport.get(url, ResponseTicketItem.class, new HttpTransport.Result<ResponseTicketItem>() {
            @Override
            public void onSuccess(ResponseTicketItem response, String body) {
                // A ticket in the answer means the document was signed, and the raw JSON body is
                // passed on as well. No ticket means the document was only opened.
                if (response.getTicket() != null) {
                    listener.onDocumentSigned(response, bundle, body);
                } else {
                    listener.onDocumentShown(bundle);
                }
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }

    public static void execute(String url, Bundle bundle, Callback callback) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
