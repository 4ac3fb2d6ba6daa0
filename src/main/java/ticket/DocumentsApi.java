/*
 * Issues one typed GET through HttpTransport and hands the parsed ResponseVerifierInfoUser to
 * onVerifierInfo, dropping the raw body. Errors go to failureCall unchanged. Each outcome of the
 * request maps to exactly one listener method.
 */
package ticket;

import com.valtevel.brasarex.dto.response.ResponseVerifierInfoUser;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads who can verify a ticket's documents (the profiles a signature can be made with).
 */
public final class DocumentsApi {
    public interface Listener {
        void onVerifierInfo(ResponseVerifierInfoUser response);

        void failureCall(HappyException exception);
    }

    private DocumentsApi() {
    }

    public static void execute(String url, Listener listener) {
        HttpTransport.get(url, ResponseVerifierInfoUser.class, new HttpTransport.Result<ResponseVerifierInfoUser>() {
            @Override
            public void onSuccess(ResponseVerifierInfoUser response, String body) {
                listener.onVerifierInfo(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
