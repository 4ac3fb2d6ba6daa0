/*
 * Contract for the ticket detail's work: user data and settings, previews, loading and filtering
 * tickets, status changes, document download with a pin, replies and actions, and lookups in the
 * cached tickets. Cached tickets are found two ways, by guid or by id plus level. setView supplies
 * the TicketPresenter that the implementation works with.
 */
package reports;

import com.valtevel.brasarex.beans.ActionTicket;
import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseTicketItem;

import presenter.TicketPresenter;

import java.util.ArrayList;

/**
 * The ticket detail's requests and its cached tickets.
 */
public interface TicketInteractor {
    void setView(TicketPresenter view);

    ResponseLogin getUserData();

    void saveSetting(String value, String key);

    ResponsePreview getPreview(String type);

    void requestSign();

    void requestDocuments(String guid, boolean isReload);

    void requestTicketStatus(String guid, int status, boolean isSilent);

    /**
     * tags is a raw ArrayList, so nothing here fixes the type of its elements.
     * requestTicketsUpdate and filterTickets take the same five arguments.
     */
    void requestTicketsUpdate(ArrayList tags, int sort, String query, int position, String id);

    void requestTicketInfo(String ticketId);

    void resolveTicket(String id, String note);

    void downloadDocument(String id, DocumentTicket document);

    void sendPinRequest(String id, String pin, DocumentTicket document);

    void sendTicket(String id, String message, int status, int level, boolean isPrivate);

    void executeAction(int id, String note, ActionTicket action, String guid, int level, boolean dialog);

    void filterTickets(ArrayList tags, int sort, String query, int position, String id);

    void requestTicketDetail();

    ResponseTicketItem getCachedTicket(String guid);

    ResponseTicketItem getCachedTicketById(String id, int level);

    boolean canValidate();

    void changeStatus(int status, String statusDescription);
}
