/*
 * Makes one request through RequestExecutor, which yields a BaseDto. The raw body is dropped, the
 * DTO goes to onSuccess, and any error goes to failureCall. The class holds no state, so separate
 * calls share nothing but the listener each was given.
 */
package tickets;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Asks for the tickets' detail settings; the answer carries only its status.
 */
public final class TicketDetailApi {
    public interface Listener {
        void onSuccess(BaseDto response);

        void failureCall(HappyException exception);
    }

    private TicketDetailApi() {
    }

    public static void execute(String url, Listener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
