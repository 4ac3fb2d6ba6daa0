/*
 * Drives a profile screen. It works out which profile to show, draws any cached copy, then asks
 * the repository for fresh profile and wall data and rebuilds the adapter's item list as results
 * arrive through onProfileLoaded and onWallLoaded. The expected order is initialize, then
 * loadProfile. onProfileLoaded calls loadStories, whose result comes back in onWallLoaded. The
 * fields profile, stories, the counters and the pending flags carry state between these callbacks.
 * Comment, reaction and vote taps become menus, dialogs or view navigation, and block, silence and
 * session choices are built as popup items whose callbacks route back here.
 */
package app.profile;

import app.category.CategoryTypes;
import app.dialogs.DialogUtils;
import app.items.ListItem;
import app.items.ListItemData;
import app.options.PopupOptionType;
import app.permissions.ActivityResultHelper;
import app.permissions.FileHelper;
import app.popup.PopupOptionItem;
import app.stories.ProfileEventListener;
import app.ui.base.BaseActivity;
import app.util.DateUtils;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.wall.feed.StoryWallItem;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.customviews.OptionItem;
import com.valtevel.brasarex.customviews.OptionsDialog;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class ProfilePresenter implements ProfileView, ProfileEventListener
{
    /**
     * Keyed by the int category type; getCategory reads it when the main key is "0".
     */
    private final HashMap categoriesById;
    /**
     * Keyed by the string main category key; getCategory uses it for any main other than "0".
     */
    private final HashMap categoriesByKey;
    /**
     * Keyed by area id string, read by getArea.
     */
    private final HashMap groupsById;
    private final ProfileInteractor repository;
    /**
     * Stays true until the first profile load whose user info date is today, so
     * showPersonalWallIfReady acts at most once per presenter.
     */
    private boolean firstLoad;
    /**
     * Wall stories after filterStories; buildItems and the story callbacks read it directly, so it
     * must be non-null before they run.
     */
    private ArrayList stories;
    /**
     * Number of stories asked for by the last non-restricted loadStories call, not a server total;
     * hasMoreStories compares the list size against it.
     */
    public int totalStories;
    private ResponseProfile profile;
    private String profileId;
    /**
     * Captured once in the constructor; several methods instead call getUserData each time they
     * run.
     */
    private ResponseLogin loginData;
    private final WallView view;
    /**
     * Set by reloadAll and consumed by the next loadStories, which then asks for the whole wall.
     */
    private boolean reloadPending;
    /**
     * Size of the filtered list from the last accepted wall result; reloadAll doubles it.
     */
    private int loadedCount;
    /**
     * Set after a local insert or delete so that the next wall result is dropped once and does not
     * overwrite the local change.
     */
    private boolean localUpdatePending;
    private ProfileAdapter adapter;
    private boolean ownProfile;

    public ProfilePresenter(WallView view) {
        this.totalStories = 0;
        this.reloadPending = false;
        this.loadedCount = 0;
        this.localUpdatePending = false;
        this.view = view;
        this.repository = new ProfileInteractorImpl(view.getContext());
        this.repository.setView(this);
        // Areas and both category maps are fetched once here and never refreshed by this
        // presenter.
        this.loginData = this.repository.getUserData();
        this.groupsById = this.repository.getAreasMap();
        this.categoriesByKey = this.repository.getCategoriesMap();
        this.categoriesById = this.repository.getCategoryTypesMap();
        this.firstLoad = true;
    }

    private void showPersonalWallIfReady() {
        // firstLoad is cleared whenever the date is today, even when the settings or ownership
        // checks stop the dialog, so the dialog cannot appear on a later load.
        if (this.firstLoad) {
            UserInfo userInfo = this.profile.getUserInfo();
            if (userInfo != null && DateUtils.isToday(userInfo.getValue())) {
                this.firstLoad = false;
                ResponseLogin loginData = this.repository.getUserData();
                if (loginData != null && loginData.getSettings().isInteractiveEnabled() && loginData.getSettings().isPersonalWallEnabled() && !loginData.isRestricted()) {
                    if (this.ownProfile) {
                        this.view.showCelebrationDialog(this.profile);
                    }
                }
            }
        }

    }

    private void updateOwnProfileFlag() {
        this.ownProfile = false;
        ResponseLogin loginData = this.repository.getUserData();
        // A null profileId simply leaves the flag false, since equals on the login id returns
        // false.
        if (loginData != null && loginData.getId().equals(this.profileId)) {
            this.ownProfile = true;
        }

    }

    private void showEmpty() {
        this.view.openAddSession();
    }

    private void showGroups() {
        ArrayList myProfiles = this.repository.getSessions();
        this.view.showSessions(myProfiles);
    }

    private void refreshView() {
        this.view.closeSession();
    }

    private void reloadAll() {
        this.reloadPending = true;
        // reloadPending makes loadStories request the full wall; for example, 15 loaded stories
        // leads to a request for 30.
        this.loadStories(this.loadedCount * 2);
    }

    private void openStoryFromClick(StoryWallItem item) {
        Story story = item.getStory();
        this.view.openStory(story, "", false);
    }

    private void showCommentMenu(final Story story) {
        ArrayList typeList = new ArrayList();
        OptionItem item = new OptionItem();
        item.setId(0);
        item.setTitle(LocalizedStrings.get("SHOW_COMMENTS"));
        OptionItem item2 = new OptionItem();
        // Upper-cases only the first character of the localized comment label, so "comment"
        // becomes "Comment".
        item2.setTitle(LocalizedStrings.get("COMMENT_BUTTON").substring(0, 1).toUpperCase() + LocalizedStrings.get("COMMENT_BUTTON").substring(1));
        item2.setId(1);
        typeList.add(item);
        typeList.add(item2);
        DialogUtils.showOptionsDialog((BaseActivity) this.view.getActivity(), typeList, new OptionsDialog.OnOptionSelectedListener() {
            @Override
            public boolean onOptionSelected(OptionItem selected) {
                switch (selected.getId()) {
                    case 0:
                        ProfilePresenter.this.showStory(story, false);
                        break;
                    case 1:
                        ProfilePresenter.this.openStoryDetail(story);
                }

                // Returns true for either choice; ids other than 0 and 1 do nothing.
                return true;
            }
        });
    }

    private ArrayList filterStories(ArrayList stories) {
        ArrayList storyWallItems = new ArrayList();
        // When the user cannot interact (restricted login or a blocked profile), the result is
        // empty, so no stories are shown. This also calls canInteract, which reads profile, so
        // profile must already be set.
        if (stories != null && this.canInteract()) {
            ArrayList categoryTypes = (new CategoryTypes()).getWallTypes();
            Iterator iterator = stories.iterator();

            while (iterator.hasNext()) {
                Story story = (Story) iterator.next();
                // Only stories whose category type is one of the wall types survive; the others
                // are dropped silently.
                if (categoryTypes.contains(story.getCategoryType())) {
                    storyWallItems.add(story);
                }
            }
        }

        return storyWallItems;
    }

    private String getProfileTitle() {
        String name = this.profile.getName() + " " + this.profile.getSurname();
        ResponseLogin login = this.repository.getUserData();
        // Viewing your own profile replaces the full name with the localized "my profile" title.
        if (login != null && this.profileId.equals(login.getId())) {
            name = LocalizedStrings.get("MY_PROFILE");
        }

        return name;
    }

    private boolean hasMoreStories() {
        boolean hasMore = false;
        boolean isLoadingNewData = false;
        boolean isLoadingAllData = false;
        // Counts as more when fewer stories are held than were requested, or when the list is
        // empty. For example, with totalStories 20, 12 stories gives true and 20 stories gives
        // false. A null list gives false.
        if (this.totalStories > 0 && this.stories != null && this.stories.size() < this.totalStories) {
            isLoadingNewData = true;
        }

        if (this.stories != null && this.stories.size() == 0) {
            isLoadingAllData = true;
        }

        if (isLoadingNewData || isLoadingAllData) {
            hasMore = true;
        }

        return hasMore;
    }

    private boolean isStoryPublic(Story story) {
        return story.isPublic();
    }

    private boolean canInteract() {
        ResponseLogin loginData = this.repository.getUserData();
        // Requires profile to be non-null; any non-zero block status stops interaction.
        return loginData != null && !loginData.isRestricted() && this.profile.getBlockStatus() == 0;
    }

    private void showStory(Story item, boolean openComments) {
        // category type 4 is a survey
        if (item.getCategoryType() == 4) {
            this.view.openSurvey(item);
        } else {
            this.view.openStory(item, AppUtils.getTypeLabel(false, item.getCategoryType()), openComments);
        }
    }

    /**
     * Adds nothing beyond showStory; it exists so callers can name the detail path.
     */
    private void showStoryDetail(final Story story, final boolean openComments) {
        this.showStory(story, openComments);
    }

    private void showVoteDialog(final Story story) {
        String profileImage = "";
        String profileCode = "";
        // Without login data the vote picker gets empty strings for the image and code.
        if (this.loginData != null) {
            profileImage = this.loginData.getProfileImage();
            profileCode = this.loginData.getProfileCode();
        }

        // The chosen vote is sent straight to the repository; the dialog argument is not used.
        DialogUtils.showVotePicker((BaseActivity) this.view.getActivity(), LocalizedStrings.get("SELECT_VOTE"), (data, dialog) -> this.onVoteSelected(story, data, dialog), profileCode, profileImage);
    }

    private void onBlockUser(Bundle data) {
        // Each of the three profile actions reloads the profile detail with the flag true, so the
        // new block or silence state is shown.
        this.repository.loadStoryDetail(this.profileId, true);

    }

    private void onUnblockUser(Bundle data) {
        this.repository.loadStoryDetail(this.profileId, true);
    }

    private void onSilenceUser(Bundle data) {
        this.repository.loadStoryDetail(this.profileId, true);
    }

    private void onBlockStoryUser(Bundle data) {
        this.onCustomActionDone();
    }

    private void onSilenceStoryUser(Bundle data) {
        this.onCustomActionDone();
    }

    private void onAddSession(Bundle data) {
        this.showEmpty();
    }

    private void onChangeSession(Bundle data) {
        this.showGroups();
    }

    private void onCloseSession(Bundle data) {
        this.refreshView();
    }

    private void onStoryItemClick(View v, int action, Object object) {
        if (object instanceof StoryWallItem) {
            this.openStoryFromClick((StoryWallItem) object);
        }

    }

    private void onEmptyReloadClick(View v) {
        this.reloadAll();
    }

    private void onErrorReloadClick(View v) {
        this.reloadAll();
    }

    private void onVoteSelected(Story story, Object data, AlertDialog dialog) {
        Vote vote = (Vote) data;
        this.repository.sendVote(story.getId(), vote);
    }

    private void updateAdapter(boolean isReload) {
        ArrayList items = this.buildItems();
        // The adapter is created lazily and only once both profile and login data exist; until
        // then items are built but nothing is attached.
        if (this.adapter == null) {
            if (this.profile != null && this.loginData != null) {
                this.adapter = new ProfileAdapter(this.view.getContext(), (ProfileFragment) this.view, this.view.getActivity(), items, this.ownProfile, this.loginData, (v, position, item) -> this.onStoryItemClick(v, position, item), v -> this.onEmptyReloadClick(v), this, isReload);
                this.adapter.setPersonalWallEnabled(this.isPersonalWallEnabled2());
                this.view.attachPresenter(this.adapter);
            }
        } else {
            this.adapter.setItems(items);
            this.adapter.setReload(isReload);
        }

        // Categories and filter info are pushed to the view on every update, even when no adapter
        // could be created.
        this.view.showCategories(items);
        this.view.showFilter(this.repository.getFilterInfo());
        if (this.adapter != null) {
            // The reload footer listener is set only when hasMoreStories is false; otherwise it is
            // cleared.
            if (this.hasMoreStories()) {
                this.adapter.setFooterClickListener(null);
            } else {
                this.adapter.setFooterClickListener(v -> this.onErrorReloadClick(v));
            }
        }

    }

    private void updateCreatePostButton() {
        ResponseLogin loginData = this.repository.getUserData();
        // Hidden for other users' profiles, for restricted logins, and when the menu type is 2 or
        // 3, even if the other settings allow posting.
        boolean showNewPost = loginData != null && this.ownProfile && loginData.getSettings().isInteractiveEnabled() && loginData.getSettings().isPersonalWallEnabled() && !loginData.isRestricted() && loginData.getSettings().getMenuType() != 2 && loginData.getSettings().getMenuType() != 3;
        this.view.showNewPostButton(showNewPost);
    }

    private void updateBlockedState() {
        boolean isBlocked = false;
        String blockedMsg = "";
        int blockedImage = 0;
        // block status: 0 none, 1 silenced, otherwise blocked
        if (this.profile.getBlockStatus() != 0) {
            isBlocked = true;
            if (this.profile.getBlockStatus() == 1) {
                blockedMsg = LocalizedStrings.get("PROFILE_SILENCED");
                blockedImage = 2131231447;
            } else {
                // hasBlockedMe picks between the message for being blocked by that user and the
                // message for having blocked them.
                boolean isMyAccount = this.profile.hasBlockedMe();
                blockedImage = 2131231439;
                if (isMyAccount) {
                    blockedMsg = LocalizedStrings.get("PROFILE_BLOCK_ME");
                } else {
                    blockedMsg = LocalizedStrings.get("PROFILE_BLOCKED");
                }
            }
        }

        this.view.showBlockedState(isBlocked, blockedMsg, blockedImage);
    }

    private ArrayList buildItems() {
        ArrayList items = new ArrayList();
        // The first item, type 15, always carries the profile. The wall items follow only when the
        // personal wall setting is on.
        items.add(new ListItem(15, this.profile, new ListItemData("", 0, 0)));
        if (this.loginData != null && this.loginData.getSettings().isPersonalWallEnabled()) {
            // Requires stories to be non-null. An empty list adds a single type 16 placeholder
            // instead of story rows.
            if (this.stories.isEmpty()) {
                items.add(new ListItem(16, null, new ListItemData("", 0, 0)));
            } else {
                Story s;
                // The update clause adds a type 12 item after s is assigned by the body. For
                // example, 3 stories give items 15, 12, 12, 12, 13, five in all.
                for (Iterator iterator = this.stories.iterator(); iterator.hasNext(); items.add(new ListItem(12, s, s.getVideo()))) {
                    s = (Story) iterator.next();
                }

                items.add(new ListItem(13, null, new ListItemData("", 0, 0)));
            }
        }

        return items;
    }

    private void showReactionMenu(final Story story) {
        ArrayList typeList = new ArrayList();
        OptionItem item = new OptionItem();
        item.setId(0);
        item.setTitle(LocalizedStrings.get("SHOW_REACTION"));
        OptionItem item2 = new OptionItem();
        item2.setTitle(LocalizedStrings.get("SEND_REACTION"));
        item2.setId(1);
        typeList.add(item);
        typeList.add(item2);
        DialogUtils.showOptionsDialog((BaseActivity) this.view.getActivity(), typeList, new OptionsDialog.OnOptionSelectedListener() {
            @Override
            public boolean onOptionSelected(OptionItem selected) {
                switch (selected.getId()) {
                    case 0:
                        ProfilePresenter.this.showStory(story, true);
                        break;
                    case 1:
                        // Passing -1 as skip matches the other callers; sendReaction ignores the
                        // value.
                        ProfilePresenter.this.sendReaction(story, -1);
                }

                return true;
            }
        });
    }

    public void openStoryDetail(Story story) {
        this.view.openCommentEditor(story, this.isStoryPublic(story));
    }

    private void loadStories(int nStories) {
        ResponseLogin loginData = this.repository.getUserData();
        if (loginData != null) {
            // A restricted login gets an empty wall with no network request, and the adapter is
            // refreshed at once.
            if (loginData.isRestricted()) {
                this.view.finishLoading();
                this.stories = new ArrayList();
                this.updateAdapter(false);
            } else {
                this.totalStories = nStories;
                // The whole wall is requested on the first load, when stories is still null, or
                // right after reloadAll.
                boolean getAll = this.stories == null || this.reloadPending;
                this.reloadPending = false;
                this.repository.loadWall(nStories, getAll, this.profileId);
            }
        }

    }

    private boolean isPersonalWallEnabled2() {
        ResponseLogin l = this.repository.getUserData();
        return l != null ? l.getSettings().isPersonalWallEnabled() : false;
    }

    @Override
    public void onStoryCreated(Story story) {
        // Only public stories are added locally, at the top. Null or non-public stories just
        // trigger a profile reload. Requires stories and adapter to exist.
        if (story != null && story.isPublic()) {
            this.stories.add(0, story);
            ArrayList items = this.buildItems();
            this.adapter.setItems(items);
            this.localUpdatePending = true;
        }

        this.repository.loadStoryDetail(this.profileId, false);
    }

    @Override
    public void onStoryDeleted(Story story) {
        int i = 0;
        boolean finished = false;

        // Removes at most the first story whose compare matches; the finished flag stops the scan
        // after a removal.
        while (i < this.stories.size() && !finished) {
            Story post = (Story) this.stories.get(i);
            if (post.compare(story)) {
                this.stories.remove(i);
                finished = true;
            }

            ++i;
        }

        ArrayList items = this.buildItems();
        this.adapter.setItems(items);
        this.localUpdatePending = true;
        this.repository.loadStoryDetail(this.profileId, false);
    }

    @Override
    public void shareStory(int storyType, Story story, View parent) {
        String shareUrl = null;
        String fullName = story.getTitle();
        String storyId = story.getId();
        String shareTypeId = "";
        // Types 5, 6 and 7 share as "post" and keep the share URL only when the category is
        // shareable and the URL is non-empty. Type 4 becomes "survey". Type 10 becomes "event",
        // with the event date id appended as storyId + "/" + dateId. Any other type gets an empty
        // type id and a null URL.
        if (storyType != 5 && storyType != 7 && storyType != 6) {
            if (storyType == 4) {
                shareTypeId = "survey";
            } else if (storyType == 10) {
                shareTypeId = "event";
                storyId = storyId + "/" + story.getIdEventDate();
            }
        } else {
            shareTypeId = "post";
            if (AppUtils.isShareable(story.getCategoryType()) && !TextUtils.isEmpty(story.getShareUrl())) {
                shareUrl = story.getShareUrl();
            }
        }

        this.view.showShareMenu(parent, shareTypeId, fullName, shareUrl, storyId, false);
    }

    @Override
    public String getWallId() {
        return "-1";
    }

    @Override
    public void onStoryUpdated(int storyType) {
        this.repository.loadStoryDetail(this.profileId, false);
    }

    @Override
    public void reloadProfile(boolean commented) {
        this.repository.loadStoryDetail(this.profileId, commented);
    }

    @Override
    public void notifyDataChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void loadProfile() {
        this.view.showEmpty();
        this.updateOwnProfileFlag();
        this.updateCreatePostButton();
        // The cached profile is drawn first, before the repository refreshes it.
        this.profile = this.repository.getProfile(this.profileId);
        if (this.profile != null) {
            this.view.showWarning(this.getProfileTitle());
            // Only your own profile, with the personal wall on, starts from the cached wall; any
            // other profile starts with an empty list.
            if (this.loginData != null && Objects.equals(this.loginData.getId(), this.profileId) && this.loginData.getSettings().isPersonalWallEnabled()) {
                this.stories = this.repository.getCachedWall(this.profileId);
                this.stories = this.filterStories(this.stories);
            } else {
                this.stories = new ArrayList();
            }

            this.updateBlockedState();
            this.updateAdapter(true);
        }

        // Always asks for fresh detail, passing true when no cached profile existed.
        this.repository.loadStoryDetail(this.profileId, this.profile == null);
    }

    @Override
    public void showMessage(String msg) {
        this.view.showMessage(msg);
    }

    @Override
    public void initialize(Bundle extras) {
        if (extras != null) {
            // Lookup order: the "profile_id" extra, then the coworker's id, then the logged-in
            // user's id. With null extras, profileId stays null.
            this.profileId = extras.getString("profile_id");
            Coworker c = (Coworker) extras.getSerializable("coworker");
            if (this.profileId == null) {
                if (c != null) {
                    this.profileId = c.getId();
                } else {
                    ResponseLogin loginData = this.repository.getUserData();
                    if (loginData != null) {
                        this.profileId = loginData.getId();
                    }
                }
            }
        }

    }

    @Override
    public ResponseProfile getProfile() {
        return this.profile;
    }

    @Override
    public boolean isOwnWall(String id, String areaType) {
        // True only for area type "3" whose id equals the shown profile id.
        return String.valueOf(3).equals(areaType) && id.equals(this.profileId);
    }

    @Override
    public void saveDownload(String url, String url_file) {
        this.repository.saveValue(url_file, url);
    }

    @Override
    public void playVideo(String videoURL) {
        Document doc = new Document();
        doc.setName("Video");
        doc.setType("mp4");
        doc.setUrl(videoURL);
        ActivityResultHelper videoHelper = new ActivityResultHelper(this.view.getContext());
        // The cache check uses the document's name cache key, built from the fixed name and type
        // set above. An uncached video is downloaded through the view; a cached one is opened
        // directly.
        if (!videoHelper.isCached(doc.getNameCache())) {
            this.view.downloadDocument(doc);
        } else {
            this.openDocument(doc);
        }

    }

    @Override
    public void openDocument(Document doc) {
        this.repository.openDocument(doc);
    }

    @Override
    public void onImageSelected(String path) {
        FileHelper fileHelper = new FileHelper(this.getActivity());
        // The picked file is copied first, and the adapter gets a file Uri for the copy, not the
        // original path.
        File copyFile = fileHelper.copyFile(path);
        Uri uri = Uri.fromFile(copyFile);
        this.adapter.setSelectedImage(uri);
    }

    @Override
    public void onImageSaved(String path) {
        FileHelper fileHelper = new FileHelper(this.getActivity());
        File copyFile = fileHelper.copyFile(path);
        Uri uri = Uri.fromFile(copyFile);
        this.adapter.setEditedImage(null, uri);
    }

    @Override
    public void onImageEdited(Uri uri, String path) {
        FileHelper fileHelper = new FileHelper(this.getActivity());
        File copyFile = fileHelper.copyFile(path);
        Uri fileUri = Uri.fromFile(copyFile);
        // The adapter receives both the incoming Uri and the Uri of the local copy.
        this.adapter.setEditedImage(uri, fileUri);
    }

    @Override
    public void sendMessage(String url, String download, boolean a, boolean b) {
        // Only the url and download values are forwarded; both boolean flags are ignored.
        this.repository.sendMessage(url, download);
    }

    @Override
    public void openArea(CompanyArea area) {
        this.view.openGroup(area);
    }

    @Override
    public void onModerateStory(boolean showModeration, Story story) {
    }

    public void onCustomActionDone() {
    }

    @Override
    public void onEmptyAction() {
    }

    @Override
    public void onLikeClicked(Story poll, boolean addVote) {
        // Reviewed stories ignore likes.
        if (this.repository != null && !poll.isReviewed()) {
            this.repository.setStoryLiked(poll, addVote);
        }

    }

    @Override
    public void onCommentsClicked(Story story) {
        if (!story.isReviewed()) {
            // For unreviewed stories: with no comments it opens the comment editor; if the user
            // already commented it opens the story; otherwise it asks via a menu.
            if (story.getNumberComments() > 0) {
                if (story.getCommented() == 1) {
                    this.showStoryDetail(story, false);
                } else {
                    this.showCommentMenu(story);
                }
            } else {
                this.openStoryDetail(story);
            }
        }

    }

    @Override
    public void onReactionsClicked(Story story) {
        if (!story.isReviewed()) {
            // Same shape as comments: no reactions opens the picker, already reacted opens the
            // story with comments flagged, otherwise a menu.
            if (story.getNumberReactions() > 0) {
                if (story.getReacted() == 1) {
                    this.showStoryDetail(story, true);
                } else {
                    this.showReactionMenu(story);
                }
            } else {
                this.sendReaction(story, -1);
            }
        }

    }

    @Override
    public void onVoteClicked(Story story) {
        // Voting is offered only on stories by other users; requires loginData to be non-null.
        if (!story.getUserId().equals(this.loginData.getId())) {
            ArrayList typeList = new ArrayList();
            OptionItem item = new OptionItem();
            item.setId(0);
            item.setTitle(LocalizedStrings.get("SHOW_DETAILS"));
            OptionItem item2 = new OptionItem();
            item2.setTitle(LocalizedStrings.get("VOTE"));
            item2.setId(1);
            typeList.add(item);
            typeList.add(item2);
            DialogUtils.showOptionsDialog((BaseActivity) this.view.getActivity(), typeList, new OptionsDialog.OnOptionSelectedListener() {
                @Override
                public boolean onOptionSelected(OptionItem selected) {
                    switch (selected.getId()) {
                        case 0:
                            ProfilePresenter.this.showStory(story, false);
                            break;
                        case 1:
                            ProfilePresenter.this.showVoteDialog(story);
                    }

                    return true;
                }
            });
        }

    }

    @Override
    public void onStoryViewed(Story story) {
    }

    @Override
    public void sendReaction(final Story story, int skip) {
        this.view.openReactionPicker(story, this.isStoryPublic(story));
    }

    @Override
    public void onWallLoaded(ArrayList items) {
        // Drops exactly one wall result after a local change, then accepts later ones.
        if (this.localUpdatePending) {
            this.localUpdatePending = false;
        } else {
            this.stories = this.filterStories(items);
            // loadedCount records the filtered size, so stories dropped by filterStories are not
            // counted.
            this.loadedCount = this.stories.size();
            this.updateAdapter(false);
        }

    }

    @Override
    public void onSessionSelected(Object item) {
        if (item == null) {
            this.showEmpty();
        } else {
            ResponseLogin user = (ResponseLogin) item;
            // Saves the timestamp under the chosen account's id before restarting the session.
            this.repository.saveLastWallTimestamp(user.getId());
            this.view.restartSession();
        }

    }

    @Override
    public ArrayList getProfileOptions() {
        ArrayList options = new ArrayList();
        if (this.profile == null) {
            return options;
        } else {
            boolean showItemSilence = false;
            boolean showItemBlock = false;
            boolean showItemUnblock = false;
            Bundle blockBundle = new Bundle();
            blockBundle.putString("user_name_block", this.profile.getName() + " " + this.profile.getSurname());
            blockBundle.putString("user_id_block", this.profile.getId());
            // Status 0 offers silence and block. Status 1 offers unblock and block. Status 2
            // offers unblock and silence. Any other status offers only report. Items keep the
            // order unblock, silence, block, report.
            if (this.profile.getBlockStatus() == 0) {
                showItemBlock = true;
                showItemSilence = true;
            } else if (this.profile.getBlockStatus() == 1) {
                showItemBlock = true;
                showItemUnblock = true;
            } else if (this.profile.getBlockStatus() == 2) {
                showItemSilence = true;
                showItemUnblock = true;
            }

            if (showItemUnblock) {
                options.add(new PopupOptionItem(PopupOptionType.OPTION_UNBLOCK, blockBundle, extras -> this.onUnblockUser(extras)));
            }

            if (showItemSilence) {
                options.add(new PopupOptionItem(PopupOptionType.OPTION_SILENCE, blockBundle, extras -> this.onSilenceUser(extras)));
            }

            if (showItemBlock) {
                options.add(new PopupOptionItem(PopupOptionType.OPTION_BLOCK, blockBundle, extras -> this.onBlockUser(extras)));
            }

            // Report has no callback here and is always added last.
            options.add(new PopupOptionItem(PopupOptionType.OPTION_REPORT_USER, blockBundle, null));
            return options;
        }
    }

    @Override
    public ArrayList getSessionOptions() {
        ArrayList options = new ArrayList();
        ProductDetailContract h = new ProductDetailContract(this.view.getActivity(), this.ownProfile);
        boolean showSessions = h.canShowSessions();
        // Add session appears only when sessions are allowed, and change session only when more
        // than one session is stored.
        if (showSessions) {
            options.add(new PopupOptionItem(PopupOptionType.OPTION_ADD_SESSION, null, extras -> this.onAddSession(extras)));
            ArrayList myProfiles = this.repository.getSessions();
            if (myProfiles.size() > 1) {
                options.add(new PopupOptionItem(PopupOptionType.OPTION_CHANGE_SESSION, null, extras -> this.onChangeSession(extras)));
            }
        }

        // Close session is offered in every case.
        options.add(new PopupOptionItem(PopupOptionType.OPTION_CLOSE_SESSION, null, extras -> this.onCloseSession(extras)));
        return options;
    }

    @Override
    public ResponsePreview getPreview(String url) {
        String json = this.repository.getLinkUrl(url);
        ResponsePreview response = null;

        try {
            // A parse failure is logged and null is returned.
            response = JsonParser.parsePreview(json);
        } catch (HappyException e) {
            Logger.error("ProfilePresenter", "json parse", e);
        }

        return response;
    }

    @Override
    public void openUserProfile(String user_id, String adminEnabled, String surveysEnabled) {
        // Does nothing for the profile already on screen or when profiles are disabled.
        if (this.loginData.getSettings().isProfileEnabled() && !this.profile.getId().equals(user_id)) {
            this.view.openProfile(user_id, adminEnabled, surveysEnabled);
        }

    }

    @Override
    public CompanyArea getArea(String areaId) {
        // The "0" id maps to a freshly built network area; unknown ids return null.
        if (!areaId.equals("0")) {
            if (this.groupsById.containsKey(areaId)) {
                return (CompanyArea) this.groupsById.get(areaId);
            }

            return null;
        } else {
            return AppUtils.createMyNetworkArea();
        }
    }

    @Override
    public void openSettings() {
        this.view.showSettings();
    }

    @Override
    public String getUserId() {
        return this.loginData.getId();
    }

    @Override
    public Category getCategory(String main, int categoryType) {
        // The main key "0" looks up by category type; any other main key looks up by the string
        // key. A missing entry returns null.
        if ("0".equals(main)) {
            if (this.categoriesById.containsKey(categoryType)) {
                return (Category) this.categoriesById.get(categoryType);
            }
        } else if (this.categoriesByKey.containsKey(main)) {
            return (Category) this.categoriesByKey.get(main);
        }

        return null;
    }

    @Override
    public void showStoryOptions(Story s, View parent) {
        ArrayList options = new ArrayList();
        Bundle bundle = new Bundle();
        bundle.putString("user_name_block", s.getUserName());
        bundle.putString("user_id_block", s.getUserId());
        // Story-level silence and block both end in onCustomActionDone; report has no callback.
        options.add(new PopupOptionItem(PopupOptionType.OPTION_SILENCE, bundle, extras -> this.onSilenceStoryUser(extras)));
        options.add(new PopupOptionItem(PopupOptionType.OPTION_BLOCK, bundle, extras -> this.onBlockStoryUser(extras)));
        options.add(new PopupOptionItem(PopupOptionType.OPTION_REPORT, bundle, null));
        this.view.showOptionsMenu(parent, options);
    }

    @Override
    public Activity getActivity() {
        return this.view.getActivity();
    }

    @Override
    public void errorService(HappyException e) {
        this.view.errorService(e);
    }

    @Override
    public void createPost() {
        Category myNetwork = AppUtils.createMyNetworkCategory();
        CompanyArea myNetworkArea = AppUtils.createMyNetworkArea();
        this.view.openCreatePost(myNetwork, myNetworkArea);
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public Lifecycle getLifecycle() {
        return ((ProfileFragment) this.view).getLifecycle();
    }

    @Override
    public String getHomeAreaId() {
        return AppUtils.createHomeArea(this.loginData.getBranding().getHomeIcon()).getId();
    }

    @Override
    public void openCategory(String category) {
        this.view.openCategory(category);
    }

    @Override
    public boolean canChat() {
        ResponseLogin loginData = this.repository.getUserData();
        if (loginData != null && loginData.getSettings().isInteractiveEnabled() && loginData.getSettings().isChatEnabled()) {
            // True only when interaction and chat are enabled, the profile exists with chat status
            // 0 and block status 0, and private chat creation is allowed.
            return this.profile != null && this.profile.getChatStatus() == 0 ? this.profile.getBlockStatus() != 0 ? false : loginData.getSettings().canCreatePrivateChats() : false;
        } else {
            return false;
        }
    }

    @Override
    public boolean isOwnProfile() {
        return this.ownProfile;
    }

    @Override
    public void createChat() {
        this.repository.createChat(this.profileId);
    }

    @Override
    public void refreshWall() {
        // Refreshes ask for 20 stories, the same count onProfileLoaded uses.
        this.loadStories(20);
    }

    @Override
    public void openProfileGroup() {
        if (this.profile != null) {
            this.repository.openGroup(this.profileId);
        }

    }

    @Override
    public boolean isProfileVisible() {
        // Requires profile to be non-null whenever login data exists.
        return this.repository.getUserData() != null ? this.profile.isVisible() : false;
    }

    @Override
    public void onProfileLoaded(ResponseProfile profile) {
        this.profile = profile;
        if (this.profile != null) {
            // A null profile is stored but skips every update, leaving the view as it was.
            this.loadStories(20);
            this.updateBlockedState();
            this.view.showWarning(this.getProfileTitle());
            this.view.showContent();
            this.view.showProfile(profile);
            this.showPersonalWallIfReady();
        }

    }

    @Override
    public void openGroupById(int groupId) {
        CompanyArea area = this.repository.getGroup(groupId);
        if (area != null) {
            this.view.openGroup(area);
        }

    }

    @Override
    public void reloadSession() {
        // Reads the login from storage through the context rather than from the repository.
        ResponseLogin user = ResponseLogin.loadInstance(this.view.getContext());
        this.repository.saveLastWallTimestamp(user.getId());
        this.view.restartSession();
    }

    @Override
    public void onGroupResult(CompanyArea area, boolean isPrivate, boolean isProfile, boolean isProfileDone) {
        // An area opens directly. Otherwise a profile result shows the private profile name, and a
        // private group already done shows an alert. Any other combination does nothing.
        if (area != null) {
            this.view.openGroup(area);
        } else if (isProfile) {
            this.view.showPrivateProfile(this.profile.getName() + " " + this.profile.getSurname());
        } else if (isPrivate && isProfileDone) {
            this.view.showAlert(LocalizedStrings.get("TITLE_SURVEY_ALREDY_DONE"), LocalizedStrings.get("ERROR_NO_GROUP"));
        }

    }
}
