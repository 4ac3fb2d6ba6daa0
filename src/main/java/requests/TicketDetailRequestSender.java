/*
 * Sends through RequestExecutor.execute, whose answer is typed as BaseDto. It hands that BaseDto
 * to onActionDone, or the HappyException to failureCall, and drops the raw body.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Asks the server for the detail of a ticket; the answer's status is all the caller reads.
 */
public final class TicketDetailRequestSender {
    public interface Callback {
        void onActionDone(BaseDto data);

        void failureCall(HappyException exception);
    }

    private TicketDetailRequestSender() {
    }

    public static void send(String url, Callback callback) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Success here means only that the transport produced a BaseDto; no field is
                // checked before onActionDone.
                callback.onActionDone(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
