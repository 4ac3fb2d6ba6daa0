/*
 * Sends a GET parsed as ResponseUserInfo; the Callback gets the full parsed answer and the raw
 * body string, or the HappyException. ProfileLoader and OptionDeleter parse the same type but pass
 * on only getUserInfos; this passes the whole object.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseUserInfo;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Adds an entry to the user's profile data; the answer is the data now, with its text to keep.
 */
public final class UserInfoNetwork {
    public interface Callback {
        void onUserInfoSaved(ResponseUserInfo responseUserInfo, String stringResponse);

        void failureCall(HappyException e);
    }

    private UserInfoNetwork() {
    }

    public static void request(String url, Callback listener) {
        HttpTransport.get(url, ResponseUserInfo.class, new HttpTransport.Result<ResponseUserInfo>() {
            @Override
            public void onSuccess(ResponseUserInfo response, String body) {
                listener.onUserInfoSaved(response, body);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
