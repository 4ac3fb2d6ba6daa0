/*
 * Sends a GET whose answer is parsed as ResponseUserInfo. Only the list from getUserInfos reaches
 * the Callback, and the raw body is dropped; errors go to failureCall unchanged.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseUserInfo;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import network.HttpTransport;

/**
 * Deletes an entry of the user's profile data; the answer lists the entries left.
 */
public final class OptionDeleter {
    public interface Callback {
        /**
         * This is a raw ArrayList, so the element type is whatever getUserInfos holds and callers
         * cast the elements themselves.
         */
        void onListLoaded(ArrayList options);

        void failureCall(HappyException e);
    }

    private OptionDeleter() {
    }

    public static void request(String url, Callback listener) {
        HttpTransport.get(url, ResponseUserInfo.class, new HttpTransport.Result<ResponseUserInfo>() {
            @Override
            public void onSuccess(ResponseUserInfo response, String body) {
                listener.onListLoaded(response.getUserInfos());
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
