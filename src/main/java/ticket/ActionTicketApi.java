/*
 * Issues one typed GET through HttpTransport. The caller's action and PIN flag are carried
 * untouched to onActionFieldsLoaded, so the listener needs no state of its own to know which
 * action the fields belong to. Errors reach failureCall without the action.
 */
package ticket;

import com.valtevel.brasarex.beans.ActionTicket;
import com.valtevel.brasarex.dto.response.ResponseGenericFields;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Runs a manager's action on a ticket. The answer holds the form fields the action still needs
 * (none once it is done); the action, and whether it asks for the PIN, come back with them.
 */
public final class ActionTicketApi {
    public interface Listener {
        void onActionFieldsLoaded(ResponseGenericFields fields, ActionTicket action, boolean requestPin);

        void failureCall(HappyException exception);
    }

    private ActionTicketApi() {
    }

    /**
     * requestPin is only passed through; nothing here checks its value.
     */
    public static void execute(String url, ActionTicket action, boolean requestPin, Listener listener) {
        HttpTransport.get(url, ResponseGenericFields.class, new HttpTransport.Result<ResponseGenericFields>() {
            @Override
            public void onSuccess(ResponseGenericFields response, String body) {
                listener.onActionFieldsLoaded(response, action, requestPin);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
