/*
 * Routes the GET through TicketRequests.get and renames its callbacks. onTicket becomes
 * onTicketCreated, with the caller's bundle added, and failureCall passes straight on. The JSON
 * stays with the ticket so the listener receives both.
 */
package ticket;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Looks a ticket up by the list's filters; the caller's bundle comes back with it.
 */
public final class FilterTicketsApi {
    public interface Listener {
        void onTicketCreated(ResponseTicketItem ticket, Bundle extra, String json);

        void failureCall(HappyException exception);
    }

    private FilterTicketsApi() {
    }

    public static void execute(String url, Bundle extra, Listener listener) {
        TicketRequests.get(url, new TicketRequests.TicketResult() {
            @Override
            public void onTicket(ResponseTicketItem ticket, String json) {
                listener.onTicketCreated(ticket, extra, json);
            }

            @Override
            public void failureCall(HappyException exception) {
                listener.failureCall(exception);
            }
        });
    }
}
