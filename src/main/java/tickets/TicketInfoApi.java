/*
 * Delegates the GET to TicketRequests.get. The ticket, with the JSON it was parsed from, goes to
 * onTicketFetched, and errors reach failureCall unchanged. No parameters are added here, so the
 * url alone picks the ticket.
 */
package tickets;

import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import ticket.TicketRequests;

/**
 * Loads a ticket by its guid.
 */
public final class TicketInfoApi {
    public interface Listener {
        void onTicketFetched(ResponseTicketItem ticket, String json);

        void failureCall(HappyException exception);
    }

    private TicketInfoApi() {
    }

    public static void execute(String url, Listener listener) {
        TicketRequests.get(url, new TicketRequests.TicketResult() {
            @Override
            public void onTicket(ResponseTicketItem ticket, String json) {
                listener.onTicketFetched(ticket, json);
            }

            @Override
            public void failureCall(HappyException exception) {
                listener.failureCall(exception);
            }
        });
    }
}
