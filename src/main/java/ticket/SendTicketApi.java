/*
 * Delegates to TicketRequests.get and turns onTicket into onTicketEdited with the ticket and its
 * JSON; errors pass on unchanged. A reply, a note and a state change all look alike to this class,
 * which only forwards the url.
 */
package ticket;

import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Sends a reply to a ticket (or a private note, or a change of its state or level); the answer
 * is the ticket as it is now.
 */
public final class SendTicketApi {
    public interface Listener {
        void onTicketEdited(ResponseTicketItem ticket, String json);

        void failureCall(HappyException exception);
    }

    private SendTicketApi() {
    }

    public static void execute(String url, Listener listener) {
        TicketRequests.get(url, new TicketRequests.TicketResult() {
            @Override
            public void onTicket(ResponseTicketItem ticket, String json) {
                listener.onTicketEdited(ticket, json);
            }

            @Override
            public void failureCall(HappyException exception) {
                listener.failureCall(exception);
            }
        });
    }
}
