/*
 * Same flow as TicketDetailApi: one RequestExecutor call, the parsed BaseDto to onSuccess with the
 * body dropped, and errors to failureCall. Which state changes, and to what, depends entirely on
 * the url.
 */
package tickets;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Changes a state of the user's tickets settings (its id and description).
 */
public final class TicketSettingsApi {
    public interface Listener {
        void onSuccess(BaseDto response);

        void failureCall(HappyException exception);
    }

    private TicketSettingsApi() {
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
