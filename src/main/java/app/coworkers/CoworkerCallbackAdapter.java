package app.coworkers;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseCoworkers;

/**
 * Base with empty bodies for two callback methods, so a caller overrides only the events it needs.
 */
public abstract class CoworkerCallbackAdapter implements CoworkerCallback {

    @Override
    public void onCoworkersLoaded(ResponseCoworkers responseCoworkers) {

        // OPTIONAL override on class instance
    }

    @Override
    public void onUserSelected(UserInfo info) {

        // OPTIONAL override on class instance
    }
}
