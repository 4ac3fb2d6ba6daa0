package app.signatures;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;

/**
 * Data and actions required by the signatures screen.
 */
public interface SignaturesInteractor {

    /**
     * Requests the list of signatures for the current user.
     */
    void fetchSignatures();

    /**
     * Checks the current signature status.
     */
    void checkSignStatus();

    /**
     * Downloads a document associated with a signature.
     */
    void downloadDocument(String path, DocumentTicket document);

    /**
     * Loads ticket detail associated with a signature.
     */
    void loadTicketDetail(String id);

    /**
     * Sends a document signature request.
     */
    void signDocument(String pin, DocumentTicket document, String guid);

    /**
     * Attaches the presenter that receives callbacks.
     */
    void attachPresenter(SignaturesPresenter view);

    /**
     * Returns current user profile.
     */
    ResponseProfile getProfile();

    /**
     * Returns authenticated user data.
     */
    ResponseLogin getUserData();

    /**
     * Indicates whether current user can sign documents.
     */
    boolean canSign();
}
