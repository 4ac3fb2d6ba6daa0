/*
 * Sends through RequestExecutor.execute, answer typed as BaseDto. The Callback gets that BaseDto
 * with the caller's Bundle, or the HappyException on failure; the raw body is dropped.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Changes the value of an entry of the user's profile data; the caller's bundle comes back.
 */
public final class UserInfoUpdater {
    public interface Callback {
        void onUserInfoResponse(BaseDto baseDto, Bundle bundle);

        void failureCall(HappyException e);
    }

    private UserInfoUpdater() {
    }

    public static void request(String url, Bundle bundle, Callback listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // bundle is captured from request and handed back unchanged, as the same
                // reference.
                listener.onUserInfoResponse(response, bundle);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
