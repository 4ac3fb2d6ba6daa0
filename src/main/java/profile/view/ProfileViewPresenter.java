/*
 * Sits between ProfileCardView and a ProfilePresenter built on the card's activity. setProfile
 * draws the whole card from the ResponseProfile and keeps it for later taps. Image changes depend
 * on one shared field, imageType: it has to be set before a pick, because setPhotoUri and
 * onUploadedUrl both read it to choose between avatar and banner. Name changes, follow toggles and
 * image urls all go out through the sender, and reloads are left to the card through
 * requestRefresh.
 */
package profile.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.ui.profile.detail_option.ProfileOptionDetailActivity;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

/**
 * The profile card's presenter: shows the profile on the card, and on the user's own profile
 * changes its name, avatar (image types 10, and 12 for the current one) and banner (11) through
 * the profile's data layer (ProfilePresenter); another user's profile is followed or no longer.
 */
public class ProfileViewPresenter implements ProfileView {
    private final ProfileCardView card;
    private final ProfileMessageSender sender;
    private ResponseProfile profile;
    private boolean editMode;
    private int imageType;

    public ProfileViewPresenter(ProfileCardView card) {
        this.card = card;
        // setView hands this presenter to the sender as its ProfileView.
        this.sender = new ProfilePresenter(card.getActivity());
        this.sender.setView(this);
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void setProfile(ResponseProfile profile) {
        this.profile = profile;
        // The profile is the user's own when the stored login's id equals the profile's id. With
        // no stored login it is not, and the header and info cards are skipped.
        ResponseLogin login = getUserData();
        boolean own = login != null && login.getId().equals(profile.getId());
        card.setAvatar(profile.getImage(), editMode);
        // The banner and the cover can be edited only in edit mode and only when a banner exists.
        card.setBannerImage(profile.getBanner(), editMode, !TextUtils.isEmpty(profile.getBanner()));
        card.setCoverPhoto(profile.getBanner(), editMode && !TextUtils.isEmpty(profile.getBanner()));
        // Name and surname are joined by a space and trimmed, so an empty surname leaves no
        // trailing space.
        card.setDescription((profile.getName() + " " + profile.getSurname()).trim(), editMode);
        card.setJobTitle(profile.getJobTitle());
        card.setFollowState(true, profile.isFollowed(), own);
        // Availability is shown when its value is non-zero, and the value itself is passed on.
        card.setAvailability(profile.getUserAvailability() != 0, profile.getUserAvailability());
        card.setStatusBadge(false);
        if (login != null) {
            card.showHeaderCard(profile, login);
            card.showInfoCard(profile, login);
        }
        card.setAttachments(profile.getSections());
        card.setListVisible(true);
        if (profile.isDeactivated()) {
            card.showDeactivatedWarning();
        }
    }

    @Override
    public ResponseProfile getProfile() {
        return profile;
    }

    /** An empty name is refused here. */
    @Override
    public void changeName(String value) {
        if (TextUtils.isEmpty(value)) {
            card.showMessage(LocalizedStrings.get("EMPTY_NAME"));
        } else {
            // Only the name is sent; the other two fields go as null.
            sender.updateProfileFields(value, null, null);
        }
    }

    @Override
    public void onProfileLoaded(ResponseProfile profile) {
        setProfile(profile);
    }

    @Override
    public void onDataLoaded() {
        // A data load ends in requestRefresh on the card instead of redrawing here; updateUserInfo
        // does the same.
        reloadProfile();
    }

    @Override
    public void reloadProfile() {
        card.requestRefresh();
    }

    @Override
    public void onRatingTap() {
        // Toggles following: 0 is sent when the profile is already followed, 1 when it is not.
        sender.sendProfileAction(profile.getId(), profile.isFollowed() ? 0 : 1);
    }

    @Override
    public void onBannerTap() {
        card.pickAvatarImage(profile.getImage());
    }

    @Override
    public void onPrimaryLongTap() {
        card.showImageGallery(images(profile.getImage()));
    }

    @Override
    public void onSecondaryTap() {
        // Type 11 asks for a banner image.
        card.pickImage(11);
    }

    @Override
    public void onSecondaryLongTap() {
        card.showCoverGallery(images(profile.getBanner()));
    }

    /**
     * Wraps one url as a one-item gallery list, with the file extension taken from the url.
     */
    private static ArrayList images(String url) {
        ArrayList<MultimediaFile> images = new ArrayList<>();
        images.add(new MultimediaFile(url, AppUtils.getFileExtension(url), false));
        return images;
    }

    /** The screen of the profile's data. */
    @Override
    public Intent buildProfileIntent() {
        Intent intent = new Intent(card.getContext(), ProfileOptionDetailActivity.class);
        intent.putExtra("profile_data", profile);
        // The whole profile is passed as an extra, together with origin type 203.
        intent.putExtra("origin_type", 203);
        return intent;
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        reloadProfile();
    }

    @Override
    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    /** A picked image goes to be cropped, to the shape its type takes. */
    @Override
    public void setUploadedUri(Uri imageUri) {
        card.onImagePicked(imageUri, imageType);
    }

    /** The cropped image: the avatar or the banner, by the type picked. */
    @Override
    public void setPhotoUri(Uri uri) {
        // Type 11 puts the cropped image in the banner slot; every other type, 10 and 12 included,
        // puts it in the avatar slot.
        if (imageType == 11) {
            setPhotoUris(null, uri);
        } else {
            setPhotoUris(uri, null);
        }
    }

    @Override
    public void setPhotoUris(Uri avatarUri, Uri coverUri) {
        ArrayList<Uri> uris = new ArrayList<>();
        // Only one image is uploaded: the avatar if given, otherwise the cover. With both null the
        // list holds a single null.
        uris.add(avatarUri != null ? avatarUri : coverUri);
        // The progress message is shown before the upload starts and cleared by onUploadFinished
        // through finishLoading.
        showProgressMessage(LocalizedStrings.get("UPLOADING_IMAGES"));
        sender.uploadImages(uris, new ArrayList<>());
    }

    /** The uploaded image becomes the avatar or the banner. */
    @Override
    public void onUploadedUrl(String url) {
        // imageType is read again here, so it has to still hold the type of the picked image when
        // the url arrives.
        if (imageType == 11) {
            sender.updateProfileBanner(url);
        } else {
            // The url goes as the first field and null as the second.
            sender.updateProfileInfo(url, null);
        }
    }

    @Override
    public void onUploadFinished() {
        finishLoading();
    }

    @Override
    public void finishLoading() {
        card.finishLoading();
    }

    @Override
    public void showProgressMessage(String message) {
        // The card's activity has to be a BaseActivity for this cast to hold.
        BaseActivity activity = (BaseActivity) card.getActivity();
        activity.setLoadingMessage(message);
        activity.showLoading();
    }

    @Override
    public ResponseLogin getUserData() {
        // The login comes from the sender; setProfile uses it to decide whether the profile is the
        // user's own.
        return sender.getUserData();
    }
}
