/*
 * Delegates to TicketRequests.get and turns onTicket into onTicketStatusChanged, keeping the
 * ticket and its JSON; errors go to failureCall unchanged. Nothing is added here, so what gets
 * resolved depends only on the url passed in.
 */
package ticket;

import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Resolves a ticket with a note; the answer is the resolved ticket.
 */
public final class ResolveTicketApi {
    public interface Listener {
        void onTicketStatusChanged(ResponseTicketItem ticket, String json);

        void failureCall(HappyException exception);
    }

    private ResolveTicketApi() {
    }

    public static void execute(String url, Listener listener) {
        TicketRequests.get(url, new TicketRequests.TicketResult() {
            @Override
            public void onTicket(ResponseTicketItem ticket, String json) {
                listener.onTicketStatusChanged(ticket, json);
            }

            @Override
            public void failureCall(HappyException exception) {
                listener.failureCall(exception);
            }
        });
    }
}
