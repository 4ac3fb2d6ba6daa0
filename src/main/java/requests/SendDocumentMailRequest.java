/*
 * Sends through RequestExecutor.execute, whose answer is typed as BaseDto.
 * SendDocumentMailListener gets the BaseDto and the caller's Bundle on success, or the
 * HappyException on failure; the raw body is not passed on.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Mails a document of the documentary area; the caller's bundle comes back.
 */
public final class SendDocumentMailRequest {
    public interface SendDocumentMailListener {
        void onMailSent(BaseDto baseDto, Bundle data);

        void failureCall(HappyException e);
    }

    private SendDocumentMailRequest() {
    }

    public static void send(String url, Bundle data, SendDocumentMailListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // data is captured from the send call and returned as the same reference.
                listener.onMailSent(response, data);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
