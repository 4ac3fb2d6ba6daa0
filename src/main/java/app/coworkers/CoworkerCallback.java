package app.coworkers;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseCoworkers;

/**
 * What a coworker list tells its screen: a page loaded, a coworker or a user's info tapped.
 */
public interface CoworkerCallback {
    void onCoworkersLoaded(ResponseCoworkers responseCoworkers);

    void onCoworkerSelected(Coworker coworker);

    void onUserSelected(UserInfo info);
}
