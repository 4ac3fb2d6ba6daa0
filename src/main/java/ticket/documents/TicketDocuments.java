/*
 * Splits a ticket's info list and documents list, each by whether a document is digitally signed.
 * This gives four lists, filled once in the constructor and read through getters.
 */
package ticket.documents;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.Ticket;

import java.util.ArrayList;

public class TicketDocuments {
    private ArrayList<DocumentTicket> unsignedInfo = new ArrayList<>();
    private ArrayList<DocumentTicket> unsignedDocuments = new ArrayList<>();
    private ArrayList<DocumentTicket> signedInfo = new ArrayList<>();
    private ArrayList<DocumentTicket> signedDocuments = new ArrayList<>();
    private Ticket ticket;

    public TicketDocuments(Ticket ticket) {
        this.ticket = ticket;
        splitDocuments();
    }

    private void splitDocuments() {
        // Both loops keep the source order, and each document lands in exactly one list of its
        // pair. For example, info [signed A, unsigned B] gives signedInfo [A] and unsignedInfo
        // [B]. Both ticket lists must be non-null.
        for (DocumentTicket document : this.ticket.getDocumentsInfo()) {
            if (document.isDigitalSign()) {
                signedInfo.add(document);
            } else {
                unsignedInfo.add(document);
            }
        }

        for (DocumentTicket document : this.ticket.getDocuments()) {
            if (document.isDigitalSign()) {
                signedDocuments.add(document);
            } else {
                unsignedDocuments.add(document);
            }
        }
    }

    public ArrayList<DocumentTicket> getUnsignedDocuments() {
        return unsignedDocuments;
    }

    public ArrayList<DocumentTicket> getSignedInfo() {
        return signedInfo;
    }

    public ArrayList<DocumentTicket> getSignedDocuments() {
        return signedDocuments;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public ArrayList<DocumentTicket> getUnsignedInfo() {
        return unsignedInfo;
    }
}
