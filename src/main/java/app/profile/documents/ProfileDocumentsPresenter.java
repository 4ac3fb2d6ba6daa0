/*
 * Declares the operations a profile documents screen calls: reading cached user, profile and
 * document data, saving profile JSON, and starting send, download, document list and document type
 * requests.
 */
package app.profile.documents;

import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;

import java.util.ArrayList;

public interface ProfileDocumentsPresenter {
    void saveProfileJson(String json);
    /**
     * The argument is the container part of the cache key; with nothing cached the result is an
     * empty list.
     */
    ArrayList loadDocuments(String preference);
    ResponseProfile getProfile();
    ResponseLogin getUserData();
    void setView(ProfileDocumentsView view);
    void sendDocument(String preference, String docId, DocumentProfile profile, boolean updatePlv);
    void downloadDocument(String extension, String docId, DocumentProfile profile, boolean updateDro, boolean download);
    void sendDocumentRequest(String preference, String docId, boolean updateDro, DocumentProfile profile);
    void loadDocumentTypes();
}
