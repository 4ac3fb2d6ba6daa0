package app.signatures;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.dto.response.ResponseListSigns;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Presentation contract for signatures feature.
 */
public interface SignaturesPresenter {

    /**
     * Initializes the presentation state and registered interactions.
     */
    void init();

    /**
     * Selects a feature tab.
     */
    void selectTab(int tab);

    /**
     * Loads feature data from current context.
     */
    void loadSignatures(String result);

    /**
     * Confirms current pending action.
     */
    void confirmPin();

    /**
     * Retries signing after PIN collection.
     */
    void retrySign(String oldPin, DocumentTicket document, boolean pinValid);

    /**
     * Cancels current pending action.
     */
    void cancelPin();

    /**
     * Displays signature pin dialog.
     */
    void showPinDialog(DocumentTicket document, String guid, boolean isPinRequired);

    /**
     * Hides loading state.
     */
    void finishLoading();

    /**
     * Called when a document signature fails.
     */
    void showSignFailed(DocumentTicket document, String guid);

    /**
     * Called when a document is saved locally.
     */
    void onDocumentSaved(DocumentTicket document, String guid);

    /**
     * Called when user signature status is checked.
     */
    void onStatusChecked();

    /**
     * Called when a service error occurs.
     */
    void errorService(HappyException exception);

    /**
     * Called when loading signatures fails.
     */
    void onListFailed();

    /**
     * Called when signatures were loaded successfully.
     */
    void onSignaturesLoaded(ResponseListSigns data);

    /**
     * Called when a user action finished successfully.
     */
    void onActionDone();

    /**
     * Shows a loading state.
     */
    void showLoading(String message);
}
