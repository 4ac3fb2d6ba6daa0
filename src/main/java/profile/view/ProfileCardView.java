/*
 * Declares what a profile header element must offer its presenter. It has setters that show or
 * hide the avatar, banner, cover, name text, availability, follow button and badges from flags the
 * caller works out, and builders for header and info cards. It also has image-picking and gallery
 * hooks, plus the hosting Activity and Context, so callers can launch intents through the element.
 */
package profile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;

import java.util.ArrayList;

public interface ProfileCardView {
    void setAvatar(String avatarUrl, boolean owner);

    void showInfoCard(ResponseProfile profile, ResponseLogin responseLogin);

    void setBannerImage(String bannerUrl, boolean canChangeCover, boolean openBanner);

    void showHeaderCard(ResponseProfile profile, ResponseLogin responseLogin);

    void setCoverPhoto(String coverUrl, boolean owner);

    void showMessage(String message);

    void setDescription(String description, boolean canEdit);

    /**
     * The status code need not be used: ProfileViewHolder reads availability from the presenter's
     * profile instead.
     */
    void setAvailability(boolean show, int status);

    void setJobTitle(String subtitle);

    void setFollowState(boolean show, boolean isFollowed, boolean isSelfProfile);

    void setStatusBadge(boolean status);

    void setListVisible(boolean visible);

    Activity getActivity();

    Context getContext();

    void onCompanySelected(String mCompanyId);

    void requestRefresh();

    void startIntent(Intent intent);

    // Profile photo
    void pickAvatarImage(String photo);

    void pickImage(int avatarRequestCode);

    /**
     * requestCode carries the image type chosen at pick time; ProfileViewHolder crops types 10 and
     * 12 square and circular and 11 at 480 by 163.
     */
    void onImagePicked(Uri uri, int requestCode);

    // Open media photos
    void showImageGallery(ArrayList photos);
    void showCoverGallery(ArrayList coverPhotos);

    void finishLoading();

    void setAttachments(ArrayList profileAttachment);

    void showDeactivatedWarning();
}
