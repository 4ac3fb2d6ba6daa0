/*
 * Picks and keeps the controller for a profile section screen. It decides only on the first get
 * call, from the origin_type in the arguments given then.
 */
package profileoption;

import android.os.Bundle;

import app.profile.documents.ProfileDocumentsController;
import dd.ProfileDataController;

/**
 * The controller of a profile section screen, by the screen's "origin_type": 202 the profile's
 * documents, any other the user's profile data. It is made once.
 */
public class ProfileOptionStore {
    private final ProfileOptionDetailView view;
    /**
     * Null until the first get call, then fixed for the store's lifetime.
     */
    private ProfileOptionController controller;

    public ProfileOptionStore(ProfileOptionDetailView view) {
        this.view = view;
    }

    public ProfileOptionController get(Bundle args) {
        // Later calls ignore their args and return the controller that was already made.
        if (controller == null) {
            // getInt returns 0 for a missing key, so no origin_type gives ProfileDataController.
            controller = args.getInt("origin_type") == 202 ? new ProfileDocumentsController(view, args)
                    : new ProfileDataController(view);
        }
        return controller;
    }
}
