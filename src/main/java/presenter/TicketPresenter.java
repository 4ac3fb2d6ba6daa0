/*
 * Splits the ticket detail presenter's contract into two regions. The first holds the calls the
 * screen makes: loading extras, starting, visibility queries for ticket options, and user actions
 * on the ticket, its documents, PIN and code scanning. The second holds the callbacks the
 * interactor makes: loading state, errors, updated tickets, action fields, verifier info, document
 * results and signature progress.
 */
package presenter;

import android.os.Bundle;
import android.view.View;

import com.valtevel.brasarex.beans.ActionTicket;
import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.LevelTicket;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.customviews.CommentView;
import com.valtevel.brasarex.dto.response.ResponseCheckSignStatus;
import com.valtevel.brasarex.dto.response.ResponseGenericFields;
import com.valtevel.brasarex.dto.response.ResponseInitDigitalSign;
import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.dto.response.ResponseVerifierInfoUser;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * The ticket detail's presenter: what its screen asks of it, and what its interactor tells it.
 */
public interface TicketPresenter {

    // region From the screen

    void loadExtras(Bundle extras);

    void start();

    int getColor();

    CommentView.CommentListener getCommentView();

    ResponseTicketItem getTicketItem();

    LevelTicket getLevelTicket();

    /** 1001: opened from the user's own requests; 1002: from the tickets the user manages. */
    int getOrigin();

    int getFormType();

    ResponseGenericFields getGenericFields();

    int getLevelId();

    boolean isFromNotification();

    boolean hasChanges();

    /**
     * Each is...Visible query answers whether one ticket option is shown.
     */
    boolean isQrCodeVisible();

    boolean isDeleteVisible();

    boolean isEditVisible();

    boolean isCompareVisible();

    boolean isNotesVisible();

    void deleteTicket();

    void compareTicket();

    void showActions(View anchor);

    void selectDate(String date);

    void updateNotes(ResponseTicketItem ticket, LevelTicket level);

    void reloadTickets();

    void refreshTicket();

    /**
     * Receives the scanned text as a String.
     */
    void onCodeScanned(String code);

    void confirmPin();

    void cancelPin();

    void selectUser(UserInfo user);

    /**
     * One method serves both opening and downloading a document, chosen by its flag.
     */
    void openDocument(DocumentTicket document, boolean download);

    void onExternalContentResult();

    // endregion

    // region From the interactor

    void startLoading(String message, boolean cancelable);

    /**
     * startLoading carries a message and a cancelable flag; finishLoading takes nothing.
     */
    void finishLoading();

    void errorService(HappyException exception);

    void onTicketUpdated(ResponseTicketItem ticket);

    void onTicketEdited(ResponseTicketItem ticket);

    void onTicketChanged(ResponseTicketItem ticket);

    void onTicketStatusChanged(ResponseTicketItem ticket);

    void onTicketReloaded(ResponseTicketItem ticket);

    /**
     * Arrives with the fields of an action, the action itself and whether a PIN is asked for it.
     */
    void onActionFieldsReady(ResponseGenericFields fields, ActionTicket action, boolean requestPin);

    void onVerifierInfo(ResponseVerifierInfoUser response);

    void onDocumentSaved(DocumentTicket document);

    void onDocumentDownloadFailed(DocumentTicket document);

    void onDocumentOpened(DocumentTicket document);

    /**
     * Signing reports arrive as a start response, status responses and a finish that carries no
     * data.
     */
    void onSignStarted(ResponseInitDigitalSign response);

    void onSignStatusReceived(ResponseCheckSignStatus response);

    void onSignFinished();

    void onSuccess();

    // endregion
}
