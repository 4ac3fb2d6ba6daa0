/*
 * Wraps the user whose profile opens; getUserId returns null when no user was given.
 */
package profile;

import com.valtevel.brasarex.dto.response.ResponseLogin;

/**
 * Whose profile to open.
 */
public class ProfileArgs {
    private final ResponseLogin user;

    public ProfileArgs(ResponseLogin user) {
        this.user = user;
    }

    public String getUserId() {
        return user != null ? user.getId() : null;
    }
}
