/*
 * Declares how a profile section screen reaches its launch extras, its controller store and the
 * sending of a document.
 */
package profileoption;

import android.os.Bundle;

import com.valtevel.brasarex.beans.DocumentProfile;

/**
 * The profile section screen's presenter: what the screen was opened with, and its controllers.
 */
public interface ProfileOptionPresenter {
    ProfileOptionStore createStore();

    Bundle getArgs();

    /** Mails a document to the address given. */
    void sendDocument(DocumentProfile document, String email, String name);
}
