/*
 * Sends a GET parsed as ResponseTicketCategories. The Callback gets the parsed answer and the raw
 * body string, or the HappyException on failure; nothing is kept between calls.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseTicketCategories;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the user's ticket categories; the caller gets them with the JSON they came in.
 */
public final class TicketCategoriesRequest {
    public interface Callback {
        void onCategories(ResponseTicketCategories response, String json);

        void failureCall(HappyException exception);
    }

    private TicketCategoriesRequest() {
    }

    public static void send(String url, Callback callback) {
        HttpTransport.get(url, ResponseTicketCategories.class, new HttpTransport.Result<ResponseTicketCategories>() {
            @Override
            public void onSuccess(ResponseTicketCategories response, String body) {
                // The whole parsed object goes on, not only its list, together with the unparsed
                // body.
                callback.onCategories(response, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
