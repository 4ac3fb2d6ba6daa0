/*
 * Declares what a profile documents screen shows for the presenter: an empty state, a list, sent,
 * downloaded or previewed documents, a retry prompt, the profile, service errors and loading.
 */
package app.profile.documents;

import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface ProfileDocumentsView {
    void showDocumentsEmpty();
    void showDocumentList(DocumentProfile profile, ArrayList documents);
    void showDocumentSent(DocumentProfile profile, boolean updatePlv);
    void showDownloadedDocument(DocumentProfile path, boolean open);
    void showDocumentPreview(DocumentProfile profile, boolean includeLink, boolean download);
    void showRetryPin(DocumentProfile profile, boolean updatePlv);
    void showProfile(ResponseProfile profile, String json);
    void errorService(HappyException exception);
    /**
     * The interactor ends each loading it starts by calling finishLoading in the matching result
     * callback.
     */
    void startLoading(String text, boolean cancelable);
    void finishLoading();
}
