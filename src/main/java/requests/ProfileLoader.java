/*
 * Performs a GET parsed as ResponseUserInfo and passes only getUserInfos to onOptionsLoaded,
 * dropping the raw body; failures go to failureCall unchanged. The request is the same as in
 * OptionDeleter.request; only the callback type differs.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseUserInfo;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import network.HttpTransport;

/**
 * Loads the user's profile data (ResponseUserInfo): its entries.
 */
public final class ProfileLoader {
    public interface Callback {
        void onOptionsLoaded(ArrayList options);

        void failureCall(HappyException e);
    }

    private ProfileLoader() {
    }

    public static void request(String url, Callback listener) {
        HttpTransport.get(url, ResponseUserInfo.class, new HttpTransport.Result<ResponseUserInfo>() {
            @Override
            public void onSuccess(ResponseUserInfo response, String body) {
                listener.onOptionsLoaded(response.getUserInfos());
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
