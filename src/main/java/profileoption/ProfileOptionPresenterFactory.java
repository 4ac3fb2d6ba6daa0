/*
 * Holds the profile section screen's launch extras and the store that picks its controller.
 * createStore must run before sendDocument, because store is null until then. sendDocument asks
 * that store for the controller chosen from args and casts it to the documents controller.
 */
package profileoption;

import android.content.Intent;
import android.os.Bundle;

import com.valtevel.brasarex.beans.DocumentProfile;

import app.profile.documents.ProfileDocumentsController;

/**
 * The profile section screen's presenter, from the intent it was opened with ("origin_type",
 * "profile_data", "profile_documents").
 */
public class ProfileOptionPresenterFactory implements ProfileOptionPresenter {
    private final ProfileOptionDetailView view;
    private final Bundle args;
    /**
     * Null until createStore is called; a second call replaces it with a new store.
     */
    private ProfileOptionStore store;

    public ProfileOptionPresenterFactory(ProfileOptionDetailView view, Intent intent) {
        this.view = view;
        // args is never null; an intent without extras gets an empty Bundle, so origin_type then
        // reads as 0 and the data controller is chosen.
        this.args = intent.getExtras() != null ? intent.getExtras() : new Bundle();
    }

    @Override
    public ProfileOptionStore createStore() {
        // A new store starts with no controller, so its first get call creates one.
        store = new ProfileOptionStore(view);
        return store;
    }

    @Override
    public Bundle getArgs() {
        return args;
    }

    /** Only the documents' screen sends documents. */
    @Override
    public void sendDocument(DocumentProfile document, String email, String name) {
        ((ProfileDocumentsController) store.get(args)).sendDocument(document, email);
    }
}
