/*
 * Calls the view holder makes on its presenter: edit-mode and profile state, tap reactions, photo
 * picking, upload results and building the profile-section intent. ProfilePresenter in turn calls
 * finishLoading, showProgressMessage, onDataLoaded, onProfileLoaded, onUploadedUrl and
 * onUploadFinished on it.
 */
package profile.view;

import android.content.Intent;
import android.net.Uri;

import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;

public interface ProfileView {

    void changeName(String value);
    void setEditMode(boolean b);
    void setPhotoUris(Uri avatarUri, Uri coverUri);
    void reloadProfile();
    void setProfile(ResponseProfile profile);
    ResponseProfile getProfile();
    void onDataLoaded();
    void setPhotoUri(Uri uri);
    void onProfileLoaded(ResponseProfile profile);
    void onPrimaryLongTap();
    void onSecondaryTap();
    void onSecondaryLongTap();
    void onBannerTap();
    void onRatingTap();
    Intent buildProfileIntent();

    void updateUserInfo(UserInfo userInfo);

    void finishLoading();

    void showProgressMessage(String message);

    ResponseLogin getUserData();

    void setUploadedUri(Uri imageUri);

    void onUploadedUrl(String url);

    void onUploadFinished();

    void setImageType(int imageType);
}
