/*
 * Drives the ticket detail screen between DetailTicketView, which handles display and dialogs, and
 * a TicketInteractor, which does the network work. Interactor results come back through this
 * presenter's callback methods. loadExtras must run before start, so that guid, origin and colour
 * are set when start builds the screen, shows a cached or passed ticket, and asks for a fresh
 * copy. ticketItem holds the ticket that every getter and toolbar flag reads. show replaces it and
 * rebinds the adapter, and changed also sets the flag that hasChanges reports. While a PIN request
 * is in flight, pendingDocument changes how errors are routed.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.brasarex.beans.ActionTicket;
import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.LevelTicket;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.customviews.CommentView;
import com.valtevel.brasarex.dto.response.ResponseCheckSignStatus;
import com.valtevel.brasarex.dto.response.ResponseGenericFields;
import com.valtevel.brasarex.dto.response.ResponseInitDigitalSign;
import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.dto.response.ResponseVerifierInfoUser;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;

import app.permissions.ActivityResultHelper;
import app.util.LocalizedStrings;

import obfuscation.strings.runtime.StringDecoder;

import presenter.TicketPresenter;
import reports.TicketInteractor;

/**
 * A ticket's detail: loaded by its guid (the cached copy first), with a reply bar while it takes
 * replies, its manager's actions (an action that needs a form opens it), the notes of its level,
 * its documents (a signed one is signed with the PIN; one that asks for the digital signature starts it
 * with the profile data chosen) and, in the toolbar, what the ticket allows:
 * edit, delete, its QR code and, for an absence its manager handles, the comparison with the area.
 */
public class TicketPresenterImpl implements TicketPresenter, CommentView.CommentListener, TicketDetailAdapter.Listener {
    /** The state a ticket deleted by its owner is left in. */
    private static final int STATUS_DELETED = -1;

    private final DetailTicketView view;
    private final TicketInteractor interactor;
    /**
     * Registered with this presenter as its listener, so summary and document taps come back to
     * the methods below.
     */
    private final TicketDetailAdapter adapter = new TicketDetailAdapter(this);
    /**
     * Holds an empty Ticket until a loaded one replaces it through show.
     */
    private ResponseTicketItem ticketItem = new ResponseTicketItem(new Ticket());
    private ResponseGenericFields genericFields = new ResponseGenericFields();
    private String guid = "";
    /**
     * Kept when the extras carry no origin; only 1002 turns on the options and the comparison.
     */
    private int origin = 1001;
    private int color = AppUtils.primaryColor;
    private boolean fromNotification;
    private boolean changes;
    /** The document whose PIN is being asked. */
    private DocumentTicket pendingDocument;

    public TicketPresenterImpl(DetailTicketView view) {
        this.view = view;
        this.interactor = new DetailTicketInteractor(view.getActivity());
        this.interactor.setView(this);
    }

    private Ticket ticket() {
        return ticketItem.getTicket();
    }

    @Override
    public void loadExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        // The tickets list sends the ticket, the mode it was opened in and its colour.
        Ticket ticket = (Ticket) extras.getSerializable(StringDecoder.decode(1526375866947924990L));
        if (ticket != null) {
            ticketItem = new ResponseTicketItem(ticket);
            guid = ticket.getGuid();
            origin = extras.getInt(StringDecoder.decode(1526375836883153918L), origin);
            color = extras.getInt(StringDecoder.decode(1526375793933480958L), color);
        } else {
            guid = extras.getString("identifier", "");
        }
        // Only the presence of a "type" key counts, whatever its value.
        fromNotification = extras.containsKey("type");
    }

    @Override
    public void start() {
        view.showNoConnection();
        view.initList();
        view.showVerifier(adapter);
        view.initNotesButton();
        view.showSignDialog();
        // The cached copy takes precedence over the passed ticket; either is shown at once while
        // requestTicketInfo fetches a fresh one.
        ResponseTicketItem cached = interactor.getCachedTicket(guid);
        if (cached.getTicket() != null) {
            show(cached);
        } else if (!TextUtils.isEmpty(ticket().getGuid())) {
            show(ticketItem);
        }
        interactor.requestTicketInfo(guid);
    }

    private void show(ResponseTicketItem item) {
        // A null response or ticket is ignored, so the current ticket stays on screen.
        if (item == null || item.getTicket() == null) {
            return;
        }
        ticketItem = item;
        adapter.setTicket(ticket());
        view.showMessage(ticket().getCategoryName());
        view.setActionsVisible(ticket().canReply());
        // The options are shown only when the origin is 1002.
        view.setOptionsVisible(origin == 1002);
        view.finishView();
    }

    private void changed(ResponseTicketItem item) {
        changes = true;
        show(item);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public CommentView.CommentListener getCommentView() {
        return this;
    }

    @Override
    public ResponseTicketItem getTicketItem() {
        return ticketItem;
    }

    @Override
    public LevelTicket getLevelTicket() {
        return ticket().getLevel();
    }

    @Override
    public int getOrigin() {
        return origin;
    }

    @Override
    public int getFormType() {
        return ticket().getIdTicketCategory();
    }

    @Override
    public ResponseGenericFields getGenericFields() {
        return genericFields;
    }

    @Override
    public int getLevelId() {
        return ticket().getLevelId();
    }

    @Override
    public boolean isFromNotification() {
        return fromNotification;
    }

    @Override
    public boolean hasChanges() {
        return changes;
    }

    @Override
    public boolean isQrCodeVisible() {
        return ticket().isShowQr();
    }

    @Override
    public boolean isDeleteVisible() {
        return ticket().canDelete();
    }

    @Override
    public boolean isEditVisible() {
        return ticket().canEdit();
    }

    @Override
    public boolean isCompareVisible() {
        // Both conditions are needed: origin 1002 and a labour-request ticket.
        return origin == 1002 && ticket().isLaborRequest();
    }

    @Override
    public boolean isNotesVisible() {
        // The notes button depends on the ticket having actions.
        return !ticket().getActions().isEmpty();
    }

    @Override
    public void deleteTicket() {
        view.showTitledConfirmDialog(LocalizedStrings.get("DELETE"), LocalizedStrings.get("DELETE_TICKET_CONFIRM"),
                (dialog, which) -> interactor.requestTicketStatus(guid, STATUS_DELETED, false));
    }

    @Override
    public void compareTicket() {
        view.updateTicketStatus(ticket(), color);
    }

    @Override
    public void showActions(View anchor) {
        view.showOptionsDialog(0, LocalizedStrings.get("CHOOSE_OPTION"), ticket().getActions(), -1,
                option -> onActionChosen((ActionTicket) option));
    }

    private void onActionChosen(ActionTicket action) {
        view.showConfirmDialog(action.getName(), LocalizedStrings.get("CONFIRM_ACTION"),
                (dialog, which) -> interactor.executeAction(action.getId(), "", action, guid, getLevelId(), false));
    }

    @Override
    public void selectDate(String date) {
        // The same call as onSendComment, except that the date is sent as the text and the last
        // flag is true.
        interactor.sendTicket(guid, date, ticket().getStatus(), getLevelId(), true);
    }

    @Override
    public void updateNotes(ResponseTicketItem ticket, LevelTicket level) {
        if (ticket != null) {
            // A null ticket is ignored; otherwise the result is shown and marked as a change.
            changed(ticket);
        }
    }

    @Override
    public void reloadTickets() {
        // changes is set before the reload, so hasChanges reports true even if the reload fails.
        changes = true;
        interactor.requestTicketInfo(guid);
    }

    @Override
    public void refreshTicket() {
        interactor.requestTicketInfo(guid);
    }

    @Override
    public void onCodeScanned(String code) {
        // The scanned code becomes the guid, so later refreshes load the scanned ticket.
        guid = code;
        interactor.requestTicketInfo(code);
    }

    @Override
    public void confirmPin() {
        view.refreshList();
    }

    @Override
    public void cancelPin() {
        pendingDocument = null;
    }

    @Override
    public void selectUser(UserInfo user) {
        interactor.requestSign();
    }

    @Override
    public void openDocument(DocumentTicket document, boolean download) {
        // Set before the request, so that errorService can tell an error belongs to this document.
        pendingDocument = document;
        String pin = document.getSecurityPin();
        // A non-empty PIN is sent as its MD5 hash, while an empty or null PIN is sent as "".
        interactor.sendPinRequest(guid, TextUtils.isEmpty(pin) ? "" : AppUtils.md5(pin), document);
    }

    @Override
    public void onExternalContentResult() {
        refreshTicket();
    }

    // region The detail's rows and reply bar

    @Override
    public void onSummaryClicked(Ticket ticket) {
        if (ticket.isLaborRequest()) {
            view.showTicketDetail(ticket);
        }
    }

    @Override
    public void onDocumentClicked(DocumentTicket document) {
        // Three cases: a non-digital document that needs a PIN has its stored PIN cleared and is
        // handed to the view; another non-digital document in the ticket's documents info asks for
        // the documents again; anything else, including digital-signature documents, opens
        // directly.
        if (document.isPinRequired() && !document.isDigitalSign()) {
            document.setSecurityPin("");
            view.showDocumentState(document, false);
        } else if (!document.isDigitalSign() && ticket().getDocumentsInfo().contains(document)) {
            interactor.requestDocuments(guid, false);
        } else {
            view.showDocument(document);
        }
    }

    @Override
    public void onSendComment(Reaction reaction, String text) {
        interactor.sendTicket(guid, text, ticket().getStatus(), getLevelId(), false);
    }

    @Override
    public void onAttachRequested() {
    }

    @Override
    public void onAddMediaRequested() {
    }

    @Override
    public void onCameraRequested() {
    }

    @Override
    public void onMediaSelected(Uri uri) {
    }

    @Override
    public void onInputActive() {
    }

    @Override
    public void onInputInactive() {
    }

    // endregion

    // region From the interactor

    @Override
    public void startLoading(String message, boolean cancelable) {
        view.showLoadingWithMessage(message);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void errorService(HappyException exception) {
        // While a PIN request is pending, a ServiceBadResponseException is passed to
        // onDocumentDownloaded for that document instead of the general error path.
        if (pendingDocument != null && exception instanceof ServiceBadResponseException) {
            view.onDocumentDownloaded(pendingDocument);
        } else {
            view.errorService(exception);
        }
    }

    @Override
    public void onTicketUpdated(ResponseTicketItem ticket) {
        show(ticket);
    }

    @Override
    public void onTicketEdited(ResponseTicketItem ticket) {
        view.showCamera();
        changed(ticket);
    }

    @Override
    public void onTicketChanged(ResponseTicketItem ticket) {
        changed(ticket);
    }

    @Override
    public void onTicketStatusChanged(ResponseTicketItem ticket) {
        // changes is set in both branches; a ticket that comes back with the deleted status only
        // hides the progress and is not shown.
        changes = true;
        if (ticket.getTicket() != null && ticket.getTicket().getStatus() == STATUS_DELETED) {
            view.hideProgress();
        } else {
            show(ticket);
        }
    }

    @Override
    public void onTicketReloaded(ResponseTicketItem ticket) {
        // A reload ends any pending PIN request, so later errors take the general path.
        pendingDocument = null;
        changed(ticket);
    }

    @Override
    public void onActionFieldsReady(ResponseGenericFields fields, ActionTicket action, boolean requestPin) {
        // An action without fields needs no form, so the ticket just reloads; otherwise the fields
        // are stored for getGenericFields before the action screen opens.
        if (fields.getGenericFields().isEmpty()) {
            reloadTickets();
        } else {
            genericFields = fields;
            view.showActionTicket(action);
        }
    }

    @Override
    public void onVerifierInfo(ResponseVerifierInfoUser response) {
        view.showDocuments(response.getUserInfoList());
    }

    @Override
    public void onDocumentSaved(DocumentTicket document) {
        view.showSignedDocument(document);
    }

    @Override
    public void onDocumentDownloadFailed(DocumentTicket document) {
        view.onDocumentDownloaded(document);
    }

    @Override
    public void onDocumentOpened(DocumentTicket document) {
        // Cleared before the download, so errors from it take the general path.
        pendingDocument = null;
        if (document != null) {
            interactor.downloadDocument(guid, document);
        }
    }

    @Override
    public void onSignStarted(ResponseInitDigitalSign response) {
        view.showError(response.getLink());
    }

    @Override
    public void onSignStatusReceived(ResponseCheckSignStatus response) {
        // Sign status, sign finish and general success all reload the ticket to show its new
        // state.
        refreshTicket();
    }

    @Override
    public void onSignFinished() {
        refreshTicket();
    }

    @Override
    public void onSuccess() {
        refreshTicket();
    }

    // endregion
}
