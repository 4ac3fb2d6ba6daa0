/*
 * Screen contract for the ticket detail view, extending BaseView. The presenter calls these
 * methods to render the ticket, its documents and actions, to open dialogs and pickers, and to
 * control the loading, refresh and empty states.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket;

import android.content.DialogInterface;
import android.view.View;

import com.valtevel.brasarex.beans.ActionTicket;
import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.beans.TypeTicket;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import dialogs.DialogUtils;

import base.BaseView;

import java.util.ArrayList;
import java.util.Calendar;

public interface DetailTicketView extends BaseView {

    void errorService(HappyException error);

    void refreshList();

    void showTicketType(TypeTicket ticketType);

    void showTicketDetail(Ticket ticket);

    void showDocuments(ArrayList documents);

    void showDocument(DocumentTicket document);

    void setActionsVisible(boolean visible);

    void setOptionsVisible(boolean visible);

    void setRefreshing(boolean refreshing);

    /**
     * Each button carries the action's name, type, level and a PIN-screen flag together with its
     * own click listener.
     */
    void showActionButton(String name, String type, int levelId, boolean screenPin,
                          View.OnClickListener listener);

    void showActionTicket(ActionTicket action);

    /**
     * The callback receives the outcome of the options dialog for the ticket given by id, guid and
     * level.
     */
    void showOptionsDialog(int ticketId, String ticketGuid, ArrayList listActions,
                           int levelId, DialogUtils.OptionListener callback);

    /**
     * The flag tells the view whether to draw the document as signed or unsigned.
     */
    void showDocumentState(DocumentTicket document, boolean isSigned);

    void showError(String message);

    void showMessage(String message);

    void showConfirmDialog(String message, String title, DialogInterface.OnClickListener listener);

    void showTitledConfirmDialog(String message, String title, DialogInterface.OnClickListener
            listener);

    void showVerifier(TicketDetailAdapter adapter);

    void showSignedDocument(DocumentTicket document);

    void showNoConnection();

    void showEmptyView();

    void onDocumentDownloaded(DocumentTicket document);

    void updateTicketStatus(Ticket ticket, int status);

    void showDatePicker(Calendar calendar);

    void showSignDialog();

    void showCamera();

    void finishView();

    void hideLoading();

    void hideMenu();

    void showLoadingWithMessage(String message);

    void showAlert(String title, String message);

    void initList();

    void initNotesButton();

    void finishLoading();

    void hideProgress();

    /**
     * Exposes the hosting Activity to callers that need an Android context.
     */
    android.app.Activity getActivity();
}
