/*
 * Two GET helpers over HttpTransport that expect only the status envelope and differ in how they
 * report.
 */
package network;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Sends a request whose answer carries only its status, and gives the caller's bundle back with
 * the outcome.
 */
public final class ApiRequest {
    public interface Callback {
        /**
         * The defaults let each caller override only the callbacks its overload invokes;
         * failureCall alone is required.
         */
        default void onResponseSuccess(Bundle bundle) {
        }

        /** The request is over without success (after failureCall). */
        default void onResponseFinished(Bundle bundle) {
        }

        /** The answer, for callers that send no bundle. */
        default void successCall(BaseDto response) {
        }

        void failureCall(HappyException e);
    }

    private ApiRequest() {
    }

    /**
     * Success reaches successCall only; the bundle callbacks never fire on this overload.
     */
    public static void execute(String url, Callback callback) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                callback.successCall(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }

    public static void execute(String url, Bundle bundle, boolean offLine, Callback callback) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Success calls onResponseSuccess only, never successCall, so a caller of this
                // overload gets no DTO.
                callback.onResponseSuccess(bundle);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
                // Runs after failureCall, so a finishing step sees the error already reported. It
                // does not run on success.
                callback.onResponseFinished(bundle);
            }
        });
    }
}
