/*
 * Delegates to TicketRequests.get, forwarding the ticket and its JSON to onTicketRefreshed and
 * errors to failureCall. Unlike FilterTicketsApi, the listener's success call carries no bundle.
 */
package ticket;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Asks again for a ticket of a filtered list; the answer is the ticket as it is now.
 */
public final class TicketUpdateApi {
    public interface Listener {
        void onTicketRefreshed(ResponseTicketItem ticket, String json);

        void failureCall(HappyException exception);
    }

    private TicketUpdateApi() {
    }

    public static void execute(String url, Bundle extra, Listener listener) {
        TicketRequests.get(url, new TicketRequests.TicketResult() {
            @Override
            public void onTicket(ResponseTicketItem ticket, String json) {
                listener.onTicketRefreshed(ticket, json);
            }

            @Override
            public void failureCall(HappyException exception) {
                listener.failureCall(exception);
            }
        });
    }
}
