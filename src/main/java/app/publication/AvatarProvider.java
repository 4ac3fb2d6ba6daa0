/*
 * Reads the stored login from the application context on every call and returns its image, or an
 * empty string when no login is stored.
 */
package app.publication;

import com.valtevel.brasarex.dto.response.ResponseLogin;

import com.valtevel.brasarex.AndroidApplication;

/**
 * The picture of the user who is writing (the stored login's image).
 */
public class AvatarProvider {
    public String getAvatar() {
        ResponseLogin login = ResponseLogin.loadInstance(AndroidApplication.g());
        return login != null ? login.getImage() : "";
    }
}
