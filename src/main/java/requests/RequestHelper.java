/*
 * Holds two unrelated requests, both overloads of execute. With a RequestListener, a GET parsed as
 * BaseDto reports success only through onEmpty and ignores both answer and body. With a Bundle and
 * a RequestCallback, a GET parsed as CategoriesResponse hands back the answer, the caller's Bundle
 * and the raw body. Both overloads pass the HappyException on unchanged.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.CategoriesResponse;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads a list of categories (the working-hours schedules); the caller's data and the raw answer
 * come back with it. Also sends a request whose answer carries only its status.
 */
public final class RequestHelper {
    public interface RequestCallback {
        void onCategoriesLoaded(CategoriesResponse response, Bundle data, String body);

        void onError(HappyException e);
    }

    public interface RequestListener {
        void onEmpty();

        void failureCall(HappyException exception);
    }

    private RequestHelper() {
    }

    public static void execute(String url, RequestListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // onEmpty runs for every successful answer, and the BaseDto is never inspected. It
                // therefore signals completion, not an answer found to be empty.
                listener.onEmpty();
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }

    /**
     * The overloads differ in argument count, so a call never matches both.
     */
    public static void execute(String url, Bundle data, RequestCallback callback) {
        HttpTransport.get(url, CategoriesResponse.class, new HttpTransport.Result<CategoriesResponse>() {
            @Override
            public void onSuccess(CategoriesResponse response, String body) {
                callback.onCategoriesLoaded(response, data, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.onError(error);
            }
        });
    }
}
