/*
 * Shared by the ticket APIs: one typed GET through HttpTransport. A success keeps both the parsed
 * ResponseTicketItem and the body text it came from, so callers get the JSON without serializing
 * the ticket again. Errors are forwarded unchanged to failureCall.
 */
package ticket;

import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * The transport of the ticket requests whose answer is a ticket (ResponseTicketItem), handed on
 * with the JSON it was read from (the ticket cache keeps that).
 */
public final class TicketRequests {
    /** A ticket answer, or the error. */
    public interface TicketResult {
        void onTicket(ResponseTicketItem ticket, String json);

        void failureCall(HappyException exception);
    }

    private TicketRequests() {
    }

    public static void get(String url, TicketResult result) {
        HttpTransport.get(url, ResponseTicketItem.class, new HttpTransport.Result<ResponseTicketItem>() {
            @Override
            public void onSuccess(ResponseTicketItem response, String body) {
                result.onTicket(response, body);
            }

            @Override
            public void onError(HappyException error) {
                result.failureCall(error);
            }
        });
    }
}
