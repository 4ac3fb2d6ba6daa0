/*
 * Does all its work in the constructor: it reads both extras, tints the view, and shows the ticket
 * when there is one. It always calls onReadyToShow last, even without a ticket.
 */
package ticketcode;

import android.content.Intent;

import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.utils.AppUtils;

/**
 * Shows the QR code of the ticket in the "ticket" extra (in the "color" extra's colour): the code
 * holds the ticket's guid, which a manager's scan looks the ticket up by.
 */
public class TicketCodePresenter {

    public TicketCodePresenter(TicketCodeView view, Intent intent) {
        Ticket ticket = (Ticket) intent.getSerializableExtra("ticket");
        // Falls back to AppUtils.primaryColor when the intent has no colour.
        view.setTintColor(intent.getIntExtra("color", AppUtils.primaryColor));
        if (ticket != null) {
            view.showTicket(ticket, ticket.getGuid());
        }
        view.onReadyToShow();
    }
}
