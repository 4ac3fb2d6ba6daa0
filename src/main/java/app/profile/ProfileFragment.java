/*
 * Shows one profile, choosing its id from the arguments in onCreateView, with
 * ProfileInteractorImpl as the data source and this fragment as its view. A cached profile is
 * shown at once and loadStoryDetail fetches it again; showProfile stores it, updates the card and
 * rebuilds the options menu. The card's taps arrive through the ProfileNavigator methods, which
 * start activities, and the story and list callbacks are empty. The send-message menu exists only
 * for another user's profile, and only once a held profile has chat and block status 0.
 */
package app.profile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.cropper.image_editor.ImageEditorActivity;
import com.valtevel.brasarex.ui.wall.documentary_area.DocumentaryAreaActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.util.LocalizedStrings;
import databinding.ProfileBinding;
import dialogs.DialogUtils;
import events.ProfileEventListener;
import profile.view.ProfileViewHolder;

/**
 * A user's profile (the extras' "profile_id", else the "coworker"'s, else the user's own): the
 * profile card (ProfileViewHolder) over the profile ProfileInteractorImpl loads, pulled down to load
 * again; on another user's profile, a message can be sent to them. A share it is opened with
 * ("share_content") goes to the profile's own area (openPosts), whose composer takes it.
 */
public class ProfileFragment extends BaseFragment implements ProfileView, ProfileViewHolder.ProfileNavigator,
        ProfileEventListener {
    /**
     * Created in onCreateView; every callback that uses it assumes the view was created first.
     */
    private ProfileInteractor repository;
    private ProfileViewHolder holder;
    private SwipeRefreshLayout refreshLayout;
    private String profileId;
    /**
     * True when the chosen id equals the logged-in user's; it turns the options menu off.
     */
    private boolean ownProfile;
    /**
     * Last profile shown. It is null until one arrives and again after clearData, which drops the
     * send-message item at the next menu rebuild.
     */
    private ResponseProfile profile;

    public static ProfileFragment newInstance(Bundle extras) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        repository = new ProfileInteractorImpl(requireContext());
        repository.setView(this);
        ResponseLogin login = repository.getUserData();
        // Missing arguments act as an empty bundle, so the fallbacks below still apply.
        Bundle extras = getArguments() != null ? getArguments() : new Bundle();
        profileId = extras.getString("profile_id");
        Coworker coworker = (Coworker) extras.getSerializable("coworker");
        if (profileId == null) {
            // Fallback order: "profile_id", then the coworker's id, then the logged-in user's,
            // then an empty string when there is no login.
            profileId = coworker != null ? coworker.getId() : login != null ? login.getId() : "";
        }
        ownProfile = login != null && login.getId().equals(profileId);
        // Only another user's profile gets the menu that can send a message.
        setHasOptionsMenu(!ownProfile);

        ProfileBinding binding = ProfileBinding.inflate(inflater, container, false);
        holder = new ProfileViewHolder(binding);
        holder.bind(requireContext(), this, ownProfile, requireActivity(), this);
        // The card goes inside a scroll view, which goes inside the refresh layout; that layout is
        // what the method returns as the fragment's view.
        NestedScrollView scroll = new NestedScrollView(requireContext());
        scroll.addView(binding.getRoot());
        refreshLayout = new SwipeRefreshLayout(requireContext());
        refreshLayout.addView(scroll);
        // The 20 is not used by onRefresh.
        refreshLayout.setOnRefreshListener(() -> onRefresh(20));

        ResponseProfile cached = repository.getProfile(profileId);
        if (cached != null) {
            showProfile(cached);
        }
        // Always reloads; passes true only when no cached profile was shown.
        repository.loadStoryDetail(profileId, cached == null);
        // Only on first creation, so a restored fragment does not forward the share again.
        if (savedInstanceState == null && extras.containsKey("share_content")) {
            openPosts(null);
        }
        return refreshLayout;
    }

    /** Loads the profile again (the count of posts is the wall's, which this screen does not list). */
    @Override
    public void onRefresh(int count) {
        repository.loadStoryDetail(profileId, false);
    }

    // region ProfileView: the answers of ProfileInteractorImpl

    @Override
    public void showProfile(ResponseProfile user) {
        profile = user;
        // Both the pull-down spinner and the activity's loading overlay are stopped.
        setRefreshing(false);
        finishLoading();
        holder.setProfile(user);
        // Rebuilds the menu, so onCreateOptionsMenu sees the new chat and block status.
        requireActivity().invalidateOptionsMenu();
    }

    /** The profile's own area (its posts), as openPosts asked. */
    @Override
    public void showArea(CompanyArea area, boolean canInteract, boolean hasChat, boolean isJoined) {
        finishLoading();
        addArea(area);
    }

    @Override
    public void addArea(CompanyArea area) {
        // WallActivity starts even when area is null; only the share is withheld then.
        Intent intent = new Intent(getContext(), WallActivity.class);
        intent.putExtra("group", area);
        // With no own area, WallActivity would take the share's own area (-2) and open the profile again.
        if (area != null) intent.putExtra("share_content", requireActivity().getIntent().getSerializableExtra("share_content"));
        startActivity(intent);
    }

    /** The profile's posts show in its area (openPosts), not on this screen: this and the list methods below do nothing. */
    @Override
    public void setWall(ArrayList<Story> wall) {
    }

    @Override
    public void updateList() {
    }

    @Override
    public void showStory(Story story) {
    }

    @Override
    public void removeStory(Story story) {
    }

    @Override
    public void clearList() {
    }

    @Override
    public ArrayList getStoryList() {
        // Always a new empty list, so anything added to it is lost.
        return new ArrayList();
    }

    @Override
    public void finishLoading() {
        ((BaseActivity) requireActivity()).hideLoading();
    }

    @Override
    public void errorService(HappyException exception) {
        setRefreshing(false);
        showError(exception);
    }

    @Override
    public void showNoResults() {
        setRefreshing(false);
        showToast(LocalizedStrings.get("NO_RESULTS"));
    }

    @Override
    public void showProgress(String title) {
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.setLoadingMessage(title);
        activity.showLoading();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // refreshLayout exists only after onCreateView, so these refresh calls need the view.
        refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public boolean isLoading() {
        // Only the pull-down spinner counts as loading, not the overlay from showProgress.
        return refreshLayout.isRefreshing();
    }

    @Override
    public String getTitle() {
        // valueOf turns a null title into "null".
        return String.valueOf(requireActivity().getTitle());
    }

    @Override
    public void setTitle(String title) {
        requireActivity().setTitle(title);
    }

    /** The profile's documents show in its sections (ProfileOptionDetailActivity), not here. */
    @Override
    public ArrayList<Document> getDocumentList() {
        return new ArrayList<>();
    }

    @Override
    public void openDocument(Document document) {
        repository.openDocument(document);
    }

    @Override
    public void showErrorMessage(String error) {
        DialogUtils.showAlert(requireActivity(), LocalizedStrings.get("ERROR"), error);
    }

    /** Without the permission, text says why it is needed. */
    @Override
    public boolean hasPermission(String permissions, String text) {
        // Checked as a single permission, and the toast with text appears only when it is not
        // granted.
        boolean granted = ContextCompat.checkSelfPermission(requireContext(), permissions) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            showToast(text);
        }
        return granted;
    }

    @Override
    public void showEmptyState() {
        showNoResults();
    }

    /** Another profile, by the extras ProfileActivity takes. */
    @Override
    public void navigateTo(Bundle args) {
        // args are copied into the intent as they are.
        startActivity(new Intent(getContext(), ProfileActivity.class).putExtras(args));
    }

    @Override
    public void clearData() {
        profile = null;
    }

    @Override
    public void refresh() {
        // The same reload as pulling down.
        onRefresh(20);
    }

    @Override
    public String getProfileId() {
        return profileId;
    }

    @Override
    public void showData(Object args) {
        // args must be a ResponseProfile, or the cast throws ClassCastException.
        showProfile((ResponseProfile) args);
    }

    @Override
    public void dismissDialog() {
        finishLoading();
    }

    /** Without an app for the link, message is shown. */
    @Override
    public void openLink(Uri uri, String message) {
        try {
            // ACTION_VIEW throws when no app handles the uri, and the message is shown instead.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            showToast(message);
        }
    }

    @Override
    public ResponseProfile getProfile() {
        return profile;
    }

    @Override
    public boolean isEmpty() {
        return profile == null;
    }

    // endregion

    // region Sending a message to another user

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is added only when a profile is held and both its chat and block status are 0;
        // onOptionsItemSelected tests for that same id.
        if (profile != null && profile.getChatStatus() == 0 && profile.getBlockStatus() == 0) {
            menu.add(0, 1, 0, LocalizedStrings.get("SEND_MESSAGE"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 1) {
            // Any other item goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
        // The dialog's callback gets the typed text; its second value is not used.
        DialogUtils.showInputDialog(requireActivity(), LocalizedStrings.get("SEND_MESSAGE"), LocalizedStrings.get("MESSAGE"), "", 4,
                (message, extra) -> {
                    // An empty message is refused with an alert, and nothing is sent.
                    if (message.isEmpty()) {
                        DialogUtils.showAlert(requireActivity(), LocalizedStrings.get("ERROR"), LocalizedStrings.get("EMPTY_MESSAGE"));
                    } else {
                        repository.sendMessage(profileId, message);
                    }
                });
        // True marks the item handled even before the dialog answers.
        return true;
    }

    // endregion

    // region ProfileNavigator: what the profile card opens

    @Override
    public void launchIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same fallback as openLink, with a fixed localized text.
            showToast(LocalizedStrings.get("NO_HANDLER"));
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startActivityWithTransition(Intent intent, RelativeLayout view) {
        Activity activity = requireActivity();
        // view is the shared element, under the transition name "section".
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "section").toBundle());
    }

    @Override
    public void finishScreen() {
        requireActivity().finish();
    }

    /** The profile's posts: its own area. */
    @Override
    public void openPosts(RelativeLayout view) {
        // The interactor answers through showArea, which forwards to addArea and starts
        // WallActivity.
        repository.openGroup(profileId);
    }

    /** The documents shared with the user: the documentary area. */
    @Override
    public void openFolders(RelativeLayout view) {
        // view is not used for a transition here.
        startActivity(new Intent(getContext(), DocumentaryAreaActivity.class));
    }

    /** This screen has no tabs of its own. */
    @Override
    public void selectTab(int tab) {
    }

    /** The picked image is cropped (ImageEditorActivity), then goes to the profile card. */
    @Override
    public void cropImage(Uri uri, int w, int h, boolean circular, int requestCode) {
        Intent intent = new Intent(getContext(), ImageEditorActivity.class);
        // The picked uri goes in under "cropped_uri", and the result is read back from the same
        // key.
        intent.putExtra("cropped_uri", uri);
        // w and h are the crop ratio, e.g. 1 and 1 for a square; circular and requestCode are not
        // passed on.
        intent.putExtra("ratio_x", w).putExtra("ratio_y", h);
        ((BaseActivity) requireActivity()).launcher.launch(intent, result -> {
            // Only an OK result with data reaches the card, so a cancelled crop changes nothing.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                holder.onPhotoSelected(result.getData().getParcelableExtra("cropped_uri"));
            }
        });
    }

    // endregion
}
