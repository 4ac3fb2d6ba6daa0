/*
 * Requests a profile screen sends through a presenter: actions, field, description and banner
 * updates, and image uploads; setView attaches the receiving ProfileView.
 */
package profile.view;

import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.ArrayList;

public interface ProfileMessageSender {
    void sendProfileAction(String optionId, int trackMode);
    ResponseLogin getUserData();
    void updateProfileFields(String name, String surname, String description);
    void updateProfileInfo(String description, String userId);
    void updateProfileBanner(String url);
    void uploadImages(final ArrayList avatarUris, final ArrayList coverUris);
    void setView(ProfileView view);
}
