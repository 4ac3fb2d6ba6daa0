/*
 * Binds one profile header row in a RecyclerView. It is both the ProfileCardView that its
 * presenter draws into and the ProfileSectionsView whose section taps open other screens. bind
 * must run first: it stores the context, activity, navigator and listener and creates the
 * ProfileViewPresenter that every later call reaches through the presenter field. Taps go to that
 * presenter, which calls back into the setters here. Screen changes, toasts, tabs and crops go
 * through the ProfileNavigator supplied by the host. Header and info cards are created once into
 * cardsContainer and later updated in place.
 */
package profile.view;

import app.ui.base.BaseActivity;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import infocard.InfoCardView;
import headercard.HeaderCardView;
import app.options.PopupOptionType;
import app.profile.ProfileSectionsView;
import app.userinfo.ContentSelectionHost;
import viewutils.ViewBackgrounds;
import databinding.ProfileBinding;
import dialogs.DialogUtils;
import picker.AttachListener;
import events.ProfileEventListener;
import host.ProfileHost;
import brasarex.share.ShareOptionsView;
import popup.OptionsPopup;
import popup.PopupOptionItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.AndroidApplication;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.ExternalApp;
import com.valtevel.brasarex.beans.ExternalContent;
import com.valtevel.brasarex.beans.PopupOption;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.customviews.attach.AttachPicker;
import com.valtevel.brasarex.customviews.attach.AttachOptions;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.ui.external_content.ExternalContentActivity;
import com.valtevel.brasarex.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.brasarex.ui.profile.awards.awards_list.AwardsActivity;
import com.valtevel.brasarex.ui.profile.detail_option.ProfileOptionDetailActivity;
import com.valtevel.brasarex.ui.profile.digital_sign.DigitalSignActivity;
import com.valtevel.brasarex.ui.profile.evaluations.evaluations_group.EvaluationsGroupActivity;
import com.valtevel.brasarex.ui.profile.evaluations.evaluations_list.EvaluationsListActivity;
import com.valtevel.brasarex.ui.profile.evaluations.evaluations_review.EvaluationsReviewActivity;
import com.valtevel.brasarex.ui.profile.expenses.categories_list.CategoriesListActivity;
import com.valtevel.brasarex.ui.profile.privateposts.PrivatePostActivity;
import com.valtevel.brasarex.ui.profile.vacations.VacationsActivity;
import com.valtevel.brasarex.ui.reports.list_categories.ListCategoriesActivity;
import com.valtevel.brasarex.ui.wall.process.ProcessListActivity;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ProfileViewHolder extends RecyclerView.ViewHolder implements ProfileCardView, ProfileSectionsView, ContentSelectionHost.ContentSelectionListener {

    /**
     * Host-side operations the holder hands off: launching screens with or without a shared
     * transition from an anchor layout, toasts, tab changes, finishing the screen and cropping a
     * picked image to a given width and height.
     */
    public interface ProfileNavigator {
        void launchIntent(Intent intent);
        void showToast(String msg);
        void startActivityWithTransition(Intent intent, RelativeLayout view);
        void finishLoading();
        void finishScreen();
        void openPosts(RelativeLayout view);
        void openFolders(RelativeLayout view);
        void selectTab(int tab);
        void cropImage(Uri uri, int w, int h, boolean circular, int requestCode);
    }

    private ProfileNavigator navigator;
    private Context context;
    private Activity activity;
    private ProfileEventListener listener;
    /**
     * Set true on each bind; setAvailability registers its layout listener only while this is
     * true, and that listener clears it after showing the tooltip.
     */
    private boolean hasPendingLayout;

    /**
     * Typed as ProfileView but holds a ProfileViewPresenter; it is null until bind, so no handler
     * here may run before bind.
     */
    private ProfileView presenter;
    private final ProfileBinding binding;

    /**
     * When true, the first layout after setAvailability shows the availability tooltip without a
     * tap; it is only set from outside.
     */
    private boolean shouldUpdateAvatar = false;

    /**
     * Cached card, reused while cardsContainer has children so repeated show calls update it
     * instead of adding another.
     */
    private InfoCardView infoView;

    private HeaderCardView headerView;

    public ProfileViewHolder(ProfileBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Lets code that only has the itemView get this holder back through getTag.
     */
    public void tagItemView() {
        itemView.setTag(this);
    }

    public void bind(Context context, ProfileNavigator navigator, boolean editMode, Activity activity, ProfileEventListener listener) {
        this.context = context;
        this.navigator = navigator;
        this.activity = activity;
        this.listener = listener;
        this.hasPendingLayout = true;
        // A fresh presenter on every bind, so a recycled holder carries no presenter state from
        // its previous binding; edit mode is applied to it straight away.
        this.presenter = new ProfileViewPresenter(this);
        presenter.setEditMode(editMode);
    }

    private void onBannerClicked(String coverUrl, View view) {
        ResponseProfile profile = presenter.getProfile();
        // Building the ShareOptionsView is the whole action and the instance is not kept; it needs
        // the presenter to hold a profile, since getId is called on it.
        new ShareOptionsView(context, view, "profile", coverUrl, null, profile.getId(), false);
    }

    /**
     * Returns true so the long press is consumed and no click follows it.
     */
    private boolean onCoverLongClicked(View view) {
        presenter.onPrimaryLongTap();
        return true;
    }

    private void onCoverClicked(View view) {
        presenter.onBannerTap();
    }

    private boolean onSecondaryLongClicked(View view) {
        presenter.onSecondaryLongTap();
        return true;
    }

    private void onSecondaryClicked(View view) {
        presenter.onSecondaryTap();
    }

    /**
     * The dialog is pre-filled with the current name text.
     */
    private void onEditNameClicked(String name, View view) {
        DialogUtils.showInputDialog((BaseActivity) activity, LocalizedStrings.get("CHANGE_USER_NAME"),
                LocalizedStrings.get("NAME"), name, 1, (value, extra) -> onNameChanged(value, extra));
    }

    /**
     * Only the first value from the dialog reaches the presenter; surname is received but not
     * passed on.
     */
    private void onNameChanged(String name, String surname) {
        presenter.changeName(name);
    }

    @Override
    public void finishLoading() {
        navigator.finishLoading();
    }

    @Override
    public void showMessage(String message) {
        navigator.showToast(message);
    }

    public void setProfile(ResponseProfile profile) {
        presenter.setProfile(profile);
    }

    @Override
    public void setAvatar(String url, boolean showEdit) {
        // Long press on the avatar always goes to onPrimaryLongTap; the edit button, shown only
        // when showEdit is true, goes to onBannerTap.
        ImageLoader.with(context.getApplicationContext()).load(url).into(binding.avatarImage);
        binding.avatarImage.setOnLongClickListener(this::onCoverLongClicked);
        if(showEdit) {
            binding.editAvatarButton.setOnClickListener(this::onCoverClicked);
            binding.editAvatarButton.setVisibility(View.VISIBLE);
        } else {
            binding.editAvatarButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserInfo(final UserInfo userInfo) {
        presenter.updateUserInfo(userInfo);
    }

    @Override
    public void showImageGallery(ArrayList list) {
        // The avatar view is passed as the view the gallery opens from; showCoverGallery does the
        // same with the banner.
        FullScreenImageGalleryActivity.open(activity, list, binding.avatarImage, false, 0, 0);
    }

    @Override
    public void showCoverGallery(ArrayList list) {
        FullScreenImageGalleryActivity.open(activity, list, binding.bannerImage, false, 0, 0);
    }

    @Override
    public void setCoverPhoto(String url, boolean editable) {
        // The editable flag only decides whether the share button shows; the cover URL is captured
        // so the share options get it on tap.
        if(editable) {
            binding.shareButton.setVisibility(View.VISIBLE);
            binding.shareButton.setOnClickListener(v -> onBannerClicked(url, v));
        } else {
            binding.shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBannerImage(String url, boolean canEdit, boolean canOpen) {
        // A tap goes to onSecondaryTap only when canEdit, and a long press to onSecondaryLongTap
        // only when canOpen.
        ImageLoader.with(context.getApplicationContext()).load(url).into(binding.bannerImage);
        if (canEdit) {
            binding.bannerImage.setOnClickListener(this::onSecondaryClicked);
        }

        if (canOpen) {
            binding.bannerImage.setOnLongClickListener(this::onSecondaryLongClicked);
        }
    }

    @Override
    public void pickImage(int imageType) {

        ArrayList<Integer> types = new ArrayList<>(Arrays.asList(101, 103, 107));
        new AttachPicker.Builder(activity, types, 3, 1, 1, 1, true,
                false)
                .withCallback(new AttachListener() {
                    @Override
                    public void onImagesSelected(ArrayList listImagesUri) {
                        presenter.setImageType(imageType);
                        presenter.setUploadedUri((Uri) listImagesUri.get(0));
                    }

                    @Override
                    public void onImageSelected(Uri imageUri) {
                        presenter.setImageType(imageType);
                        presenter.setUploadedUri(imageUri);
                    }
                }).show();
    }

    @Override
    public void onImagePicked(Uri uri, int imageType) {
        // Types 10 and 12 are cropped with width and height 1 and 1 in a circle; type 11 with 480
        // and 163, not circular; any other type gets no crop. Example: imageType 12 takes the
        // first branch, skips the second, and crops circular.
        if(imageType == 10 || imageType == 12) {
            navigator.cropImage(uri, 1, 1, true, imageType);
        }
        if(imageType == 11) {
            navigator.cropImage(uri, 480, 163, false, imageType);
        }
    }

    public void reloadProfile() {
        presenter.reloadProfile();
    }

    @Override
    public void setJobTitle(String subtitle) {
        binding.jobTitleText.setText(subtitle);
    }

    public void onPhotoSelected(final Uri uri) {
        presenter.setPhotoUri(uri);
    }

    /**
     * Hands both picked URIs to the presenter at once, unlike onPhotoSelected, which passes one.
     */
    public void onPhotosSelected(final Uri avatarUri, final Uri coverUri) {
        presenter.setPhotoUris(avatarUri, coverUri);
    }

    public void setShouldUpdateAvatar(boolean shouldUpdateAvatar) {
        this.shouldUpdateAvatar = shouldUpdateAvatar;
    }

    @Override
    public void setStatusBadge(boolean show) {
        if(show) {
            binding.statusBadge.setVisibility(View.VISIBLE);
            // The badge background is tinted with the app's primary color; SRC_ATOP keeps the
            // drawable's shape and paints only over it.
            binding.statusBadge.getBackground().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.statusBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void startIntent(Intent intent) {
        // Starts the activity directly, without the navigator or any transition, unlike the
        // section openers below.
        getActivity().startActivity(intent);
    }

    @Override
    public void showDeactivatedWarning() {
        binding.deactivatedLayout.setVisibility(View.VISIBLE);
        binding.deactivatedText.getBackground().setColorFilter(getContext().getResources().getColor(R.color.deactivate_red), PorterDuff.Mode.SRC_ATOP);
        // The localized warning has a placeholder that is filled with the app name resource.
        binding.deactivatedText.setText(AppUtils.fillPlaceholder(LocalizedStrings.get("DEACTIVATED_USER_PROFILE_WARNING"), getContext().getResources().getString(R.string.app_name)));
    }

    private void onRatingClicked(View v) {
        presenter.onRatingTap();
    }

    @Override
    public void requestRefresh() {
        // A refresh is skipped once the activity is finishing or destroyed, so nothing is
        // requested for a screen being torn down.
        if (!activity.isFinishing() && !activity.isDestroyed())
            listener.onRefresh(20);
    }

    @Override
    public void setAvailability(boolean show, int status) {
        if (show) {
            // The status argument is not read; the icon and tooltip text come from the profile's
            // own availability. If no drawable is found, the icon keeps its earlier visibility but
            // still gets the click listener.
            ResponseProfile profile = presenter.getProfile();
            Drawable d = DeviceInfo.getStatusDrawable(context, profile.getUserAvailability());
            if (d != null) {
                binding.availabilityIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(context.getApplicationContext()).load(d).into(binding.availabilityIcon);
            }
            binding.availabilityIcon.setOnClickListener(v -> onAvailabilityClicked(profile, v));
            if (hasPendingLayout) {
                // Waits for a global layout so the tooltip anchors to a measured icon. The
                // listener removes itself after one call either way; if shouldUpdateAvatar was
                // false then, hasPendingLayout stays true and the next setAvailability registers
                // another listener.
                binding.availabilityIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (shouldUpdateAvatar) {
                            ViewBackgrounds.showTooltip(binding.availabilityIcon, DeviceInfo.getAvailabilityText(context, profile.getUserAvailability()));
                            hasPendingLayout = false;
                        }
                        binding.availabilityIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            binding.availabilityIcon.setVisibility(View.GONE);
        }
    }

    private void onAvailabilityClicked(ResponseProfile profile, View v) {
        ViewBackgrounds.showTooltip(v, DeviceInfo.getAvailabilityText(context, profile.getUserAvailability()));
    }

    @Override
    public void showHeaderCard(ResponseProfile profile, ResponseLogin responseLogin) {
        // Creates the header when the container is empty or none is cached, and otherwise updates
        // the cached one. A nonzero quarantined config value returns on both paths, leaving any
        // existing header unchanged.
        if (binding.cardsContainer.getChildCount() == 0 || headerView == null) {
            if (responseLogin.getConfig().getQuarantined() != 0) {
                return;
            }
            headerView = new HeaderCardView(context, profile, responseLogin, this);
            binding.cardsContainer.addView(headerView);
        } else {
            if (responseLogin.getConfig().getQuarantined() != 0) {
                return;
            }
            headerView.update(profile, responseLogin);
        }
    }

    @Override
    public void showInfoCard(ResponseProfile profile, ResponseLogin responseLogin) {
        if (binding.cardsContainer.getChildCount() == 0 || infoView == null) {
            // The info card has no quarantine check; addView appends, so the order of the
            // showHeaderCard and showInfoCard calls sets the card order.
            infoView = new InfoCardView(context, activity, profile, responseLogin, this);
            binding.cardsContainer.addView(infoView);
        } else {
            infoView.update(profile, responseLogin);
        }
    }

    @Override
    public void setFollowState(boolean show, boolean isFollowed, boolean isSelfProfile) {
        // Your own profile never shows the follow button, whatever show says; its click goes to
        // onRatingTap.
        if (show && !isSelfProfile) {
            binding.followButton.setVisibility(View.VISIBLE);
            binding.followButton.setFollowed(isFollowed);
            binding.followButton.setOnClickListener(this::onRatingClicked);
        } else {
            binding.followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void openExpenses(final RelativeLayout anchor) {
        Intent intent = new Intent(activity, CategoriesListActivity.class);
        // Each section opener that sets start_animated passes it as true and gives the anchor to
        // the navigator for the transition.
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void openProfileData(final RelativeLayout anchor) {
        Intent intent = new Intent(activity, ProfileOptionDetailActivity.class);
        intent.putExtra("profile_data", presenter.getProfile());
        // Profile data and documents both open ProfileOptionDetailActivity; they differ in
        // origin_type, 203 here and 202 there, and in the document list that openDocuments adds.
        intent.putExtra("origin_type", 203);
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void openAwards(final RelativeLayout anchor) {
        ResponseProfile profile = presenter.getProfile();
        // Joined as name, space, surname; a null part shows up as the text null.
        String fullName = profile.getName() + " " + profile.getSurname();

        Intent intent = new Intent(activity, AwardsActivity.class);
        intent.putExtra("profile_id", profile.getId());
        intent.putExtra("full_name", fullName);
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void openProcesses(RelativeLayout anchor) {
        // No start_animated extra is set here, unlike the other openers.
        Intent intent = new Intent(activity, ProcessListActivity.class);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void openProfileSection(final RelativeLayout anchor) {
        // The presenter builds the intent, so which screen opens is decided there, not here.
        navigator.startActivityWithTransition(presenter.buildProfileIntent(), anchor);
    }

    @Override
    public void showFolders(final RelativeLayout anchor) {
        navigator.openFolders(anchor);
    }

    @Override
    public void openEvaluations(RelativeLayout anchor) {
        Intent intent = new Intent(activity, EvaluationsListActivity.class);
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void showPosts(RelativeLayout anchor) {
        navigator.openPosts(anchor);
    }

    @Override
    public void openPrivatePosts(RelativeLayout anchor) {
        // The intent is built from the anchor's context rather than the stored activity.
        navigator.startActivityWithTransition(PrivatePostActivity.createIntent(anchor.getContext()), anchor);
    }

    @Override
    public void openDocuments(final RelativeLayout anchor) {
        ResponseProfile profile = presenter.getProfile();
        Intent intent = new Intent(activity, ProfileOptionDetailActivity.class);
        intent.putExtra("profile_data", profile);
        intent.putExtra("profile_documents", profile.getDocuments());
        intent.putExtra("origin_type", 202);
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void closeScreen(RelativeLayout c) {
        navigator.finishScreen();
    }

    @Override
    public void showFollowing() {
        // Only the login is null-checked, so the profile must already be set. showFollowers
        // differs only in passing 1 instead of 0 and its title.
        ResponseLogin responseLogin = presenter.getUserData();
        ResponseProfile profile = presenter.getProfile();
        if (responseLogin != null) {
            DialogUtils.showFollowDialog((BaseActivity) activity,
                    responseLogin,
                    profile.getId(), 0, LocalizedStrings.get("FOLLOWING_BUTTON"));
        }
    }

    @Override
    public void showFollowers() {
        ResponseLogin responseLogin = presenter.getUserData();
        ResponseProfile profile = presenter.getProfile();
        if (responseLogin != null) {
            DialogUtils.showFollowDialog((BaseActivity) activity,
                    responseLogin,
                    profile.getId(), 1, LocalizedStrings.get("FOLLOWERS"));
        }
    }

    @Override
    public void openReports(final RelativeLayout anchor) {
        Intent intent = new Intent(activity, ListCategoriesActivity.class);
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void openEvaluationsReview(final RelativeLayout anchor) {
        Intent intent = new Intent(activity, EvaluationsReviewActivity.class);
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void selectTabOne() {
        // The two tab shortcuts select tabs 1 and 2 through the navigator.
        navigator.selectTab(1);
    }

    @Override
    public void openTimetable() {
        navigator.selectTab(2);
    }

    @Override
    public void openExternalContent(final RelativeLayout anchor, ExternalContent externalContentItem) {

        // With more than one section, a popup lists each section by name and icon, and picking one
        // opens just that section; with zero or one section, or none at all, the item itself
        // opens.
        if (externalContentItem.getSections() != null && externalContentItem.getSections() != null && externalContentItem.getSections().size() > 1) {
            ArrayList<PopupOptionItem> options = new ArrayList<>();
            for (ExternalContent section : externalContentItem.getSections()) {
                // The bundle from the popup choice is ignored; only the captured section is used.
                options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_DEFAULT,
                        section.getName(),
                        section.getId(),
                        "",
                        section.getIcon(), getContext().getResources().getColor(R.color.colorNoImage)),
                        PopupOptionType.OPTION_DEFAULT, section.getId(), null, bundle -> openSectionContent(section, bundle)));
            }

            new OptionsPopup(getActivity(), anchor).show(options, true);

        } else {
            openExternalContentItem(externalContentItem);
        }
    }

    @Override
    public void openDigitalSign(final RelativeLayout anchor) {
        Intent intent = new Intent(activity, DigitalSignActivity.class);
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void openEvaluationsGroup(final RelativeLayout anchor) {
        Intent intent = new Intent(activity, EvaluationsGroupActivity.class);
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    @Override
    public void openVacations(final RelativeLayout anchor) {
        Intent intent = new Intent(activity, VacationsActivity.class);
        intent.putExtra("start_animated", true);
        navigator.startActivityWithTransition(intent, anchor);
    }

    private void openSectionContent(ExternalContent externalContentItem, Bundle bundle) {
        openExternalContentItem(externalContentItem);
    }

    private void openExternalContentItem(ExternalContent externalContentItem) {

        // An app with a package identifier is launched, or, if the package gives no launch intent,
        // a view intent for its store URL is used. An app with only a store URL opens that URL,
        // and an app with neither does nothing. Content without an app opens
        // ExternalContentActivity with the item serialized under external_content.
        if (externalContentItem.getExternalApp() != null) {
            ExternalApp externalApp = externalContentItem.getExternalApp();
            if (!TextUtils.isEmpty(externalApp.getIdentifier())) {
                PackageManager pm = getActivity().getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(externalApp.getIdentifier());


                if (intent == null) {
                    //Show the store
                    intent = new Intent(Intent.ACTION_VIEW);
                    if (!TextUtils.isEmpty(externalApp.getUrlStore())) {
                        intent.setData(Uri.parse(externalApp.getUrlStore()));
                    }
                }
                // externalLaunchFlag is set to 1 only before leaving for an outside app or store,
                // never for ExternalContentActivity.
                AndroidApplication.externalLaunchFlag = 1;
                navigator.launchIntent(intent);


            } else if (!TextUtils.isEmpty(externalApp.getUrlStore())) {
                //Show the store
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(externalApp.getUrlStore()));
                AndroidApplication.externalLaunchFlag = 1;
                navigator.launchIntent(intent);

            }
        } else {
            Intent intent = new Intent(getContext(), ExternalContentActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("external_content", externalContentItem);
            intent.putExtras(b);
            navigator.launchIntent(intent);
        }
    }

    @Override
    public void setDescription(String description, boolean canEdit) {
        // The text goes into nameText, and the icon is hidden first and shown again only when
        // editable. The name-edit click listener is set only when canEdit.
        binding.nameOverlay.setAlpha(0.3F);
        binding.nameText.setText(description);
        binding.editNameIcon.setVisibility(View.GONE);
        if (canEdit) {
            binding.nameContainer.setOnClickListener(v -> onEditNameClicked(description, v));
            binding.editNameIcon.setVisibility(View.VISIBLE);
        } else {
            binding.editNameIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void pickAvatarImage(String photo) {
        ArrayList<Integer> types = new ArrayList<>(Arrays.asList(101, 103));
        // Same types as pickImage minus 107, plus a custom option for keeping the current photo.
        AttachPicker.Builder builder = new AttachPicker.Builder(activity);
        builder.setTypes(types);
        builder.setCustomOptions(buildAttachmentOptions(photo));
        builder.setGrid(3, 1);
        builder.setMaxCounts(1, 1);
        builder.setShowOptions(true, false);
        builder.withCallback(new AttachListener() {
                    @Override
                    public void onOptionSelected(Integer type) {
                        // Option 27 is the CURRENT entry from buildAttachmentOptions; choosing it
                        // reuses the existing photo string as a URI with type 12. A new image gets
                        // type 10, and onImagePicked crops both 10 and 12 circular.
                        if (type == 27) {
                            presenter.setImageType(12);
                            presenter.setUploadedUri(Uri.parse(photo));
                        }
                    }

                    @Override
                    public void onImageSelected(Uri imageUri) {
                        presenter.setImageType(10);
                        presenter.setUploadedUri(imageUri);
                    }

                    @Override
                    public void onImagesSelected(ArrayList listImagesUri) {
                        presenter.setImageType(10);
                        presenter.setUploadedUri((Uri) listImagesUri.get(0));
                    }
                });
        builder.show();
    }

    public ArrayList buildAttachmentOptions(String photo) {
        ArrayList options = new ArrayList();

        // The only custom option: id 27, showing the given photo and labelled with the localized
        // CURRENT text.
        options.add(new AttachOptions.AttachOption(27, photo, LocalizedStrings.get("CURRENT"), false, null));

        return options;
    }

    @Override
    public void setListVisible(boolean visible) {
        if (visible) {
            binding.cardsContainer.setVisibility(View.VISIBLE);
        } else {
            binding.cardsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAttachments(ArrayList profileAttachment) {
        // The sections view is made visible whenever attachments are set, even if the list is
        // empty.
        binding.sectionsView.setItems(profileAttachment, R.color.colorPrimary, this);
        binding.sectionsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompanySelected(String companyId) {
        // The reload is requested first. The profile may still be the old one, so the selected
        // company id is passed on directly.
        reloadProfile();
        // Only hosts that implement ProfileHost hear about the company change; any other host just
        // gets the reload.
        if (activity instanceof ProfileHost) {
            ((ProfileHost) activity).onCompanyChanged(companyId);
        }
    }



}
