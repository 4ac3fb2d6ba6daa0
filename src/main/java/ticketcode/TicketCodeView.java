/*
 * Screen contract that the presenter drives in order: first the tint colour, then the ticket with
 * its code payload, then the ready signal.
 */
package ticketcode;

import base.BaseView;

import com.valtevel.brasarex.beans.Ticket;

/**
 * The ticket's QR code screen.
 */
public interface TicketCodeView extends BaseView {
    void setTintColor(int color);

    /** The ticket's name and its code, which holds the payload. */
    void showTicket(Ticket ticket, String qrCodePayload);

    void showMessage(String message);

    void finishLoading();

    /** The code is ready: the screen fades in over a picture of the one it came from. */
    void onReadyToShow();
}
