/*
 * Keeps two lists: `stories` holds every post loaded so far in page order, and `shown` holds those
 * matching the picked category filter. render() rebuilds `shown`, hands it to the adapter and
 * sends the video rows to the view. Paging state (page, loading, hasMore) is set by loadPage and
 * cleared by the data layer's answers, which arrive through the WallView methods because the model
 * was given this presenter as its view. readArguments must run before start, and start before
 * anything that uses the adapter.
 */
package app.wall.feed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hlab.fabrevealmenu.model.FABMenuItem;
import com.valtevel.brasarex.beans.Banner;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Mood;
import com.valtevel.brasarex.beans.PopupOption;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWall;
import com.valtevel.brasarex.ui.wall.content.adapters.StoriesAdapterRecycler;
import com.valtevel.brasarex.ui.wall.content.adapters.StoryEventListener;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.melnenix.core.metrics.wall.domain.usecases.SetGroupTimestamp;

import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

import filters.LoadableView;

import analytics.AppPreferences;
import app.items.ListItem;
import app.options.PopupOptionType;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import executors.TaskRunner;
import model.ListItemData;
import playback.EventDispatcher;
import popup.PopupOptionItem;
import requests.AddFavouriteRequest;
import requests.DeleteRequester;

/**
 * The presenter of a category's feed (WallFragment): it asks the wall's data layer (WallPresenter)
 * for pages of posts, shows them in the list, and carries out what the rows ask for (like, vote,
 * survey, attendance, share, favourites, delete, comments).
 */
public class WallFeedPresenter implements WallView, StoryEventListener {
    /** Posts in a full page: a shorter page is the last one. */
    private static final int PAGE_SIZE = 10;

    /**
     * The view must also be a LoadableView and a Fragment: the constructor and getActivity cast it
     * to both.
     */
    private final StoryListView view;
    private final LoadableView list;
    private final WallContract model;
    /**
     * Positions that the data layer sends (updateStory, notifyItemChanged) index this full list,
     * not the filtered rows.
     */
    private final ArrayList<Story> stories = new ArrayList<>();
    /**
     * The same list object is cleared, refilled and handed to the adapter on every render.
     */
    private final ArrayList<Story> shown = new ArrayList<>();
    private StoriesAdapterRecycler adapter;
    private CompanyArea group;
    private Category category;
    /**
     * Null means no filter, so every post is shown.
     */
    private Category filter;
    private boolean inProfile;
    /**
     * True from a request until showStories, hideRefresh, finishLoading or errorService clears it;
     * while true, no further page is asked for.
     */
    private boolean loading;
    /**
     * Starts true so the first scroll or footer tap may load; showStories sets it from the page
     * size.
     */
    private boolean hasMore = true;
    /**
     * The page last asked for, counted from 1; showStories uses it to choose between replacing and
     * appending.
     */
    private int page = 1;

    public WallFeedPresenter(StoryListView view) {
        this.view = view;
        this.list = (LoadableView) view;
        this.model = new WallPresenter(view.getContext());
        // Makes the model's answers come back to this presenter's WallView methods.
        this.model.setView(this);
    }

    public void readArguments(Bundle arguments) {
        // Missing keys leave group and category null; InProfile defaults to false.
        group = (CompanyArea) arguments.getSerializable("group");
        category = (Category) arguments.getSerializable("category");
        inProfile = arguments.getBoolean("InProfile", false);
    }

    /** Shown inside a profile rather than as an area's tab. */
    public boolean isEmbedded() {
        return inProfile;
    }

    /** Sets up the list and shows the stored page at once, then the server's. */
    public void start() {
        view.showEmpty();
        view.showErrorState();
        view.setAutoplayStatus(model.getPreferences());
        // The adapter starts with empty lists. Footer and banner taps and every row event come
        // back to this presenter.
        adapter = new StoriesAdapterRecycler(getActivity(), getUserData(), new ArrayList<>(), new ArrayList<>(), null, 0,
                false, null, null, this::onFooterClicked, this::onBannerClicked, this);
        adapter.setCategory(category);
        view.showPreview(adapter);
        // the list gets its rows (the footer) with the adapter, before its first layout
        render();
        // the rows seen from now on are this wall's (AddWallMetric takes the group opened last)
        if (group != null) {
            // Runs off the main thread; the group id is parsed as an int, so it must be numeric.
            new TaskRunner().execute(() -> EventDispatcher.dispatch(c -> KoinJavaComponent.<SetGroupTimestamp>get(SetGroupTimestamp.class)
                    .invoke(Integer.parseInt(group.getId()), System.currentTimeMillis(), c)));
        }
        if (isNetwork()) {
            view.showStoryList(networkCategories());
        }
        // Sets page to 1 and loading to true; whatever loadRemoteWall returns is shown right away
        // only when it is non-null and holds posts.
        ResponseWall stored = loadPage(1, false);
        if (stored != null && !stored.getFilteredWall().isEmpty()) {
            showWall(stored);
        }
    }

    private boolean isNetwork() {
        // Compares as strings, so only a category whose id is exactly "-2" matches; a null
        // category gives false.
        return category != null && String.valueOf(-2).equals(category.getId());
    }

    /** The categories of the user's areas that hold posts, to filter the network's feed by. */
    private ArrayList<Category> networkCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        ArrayList allowed = new app.category.CategoryTypes().getAllowedTypes();
        // The map's values are cast to Category; only those whose type is in the allowed list are
        // kept.
        for (Object value : model.getCategoriesMap().values()) {
            Category item = (Category) value;
            if (allowed.contains(item.getType())) {
                categories.add(item);
            }
        }
        return categories;
    }

    private String groupId() {
        // An empty string stands for no group and is passed to the data layer as is.
        return group != null ? group.getId() : "";
    }

    private String categoryId() {
        return category != null ? category.getId() : "";
    }

    private ResponseWall loadPage(int number, boolean showLoader) {
        // page is set before the request, so the answer is placed as page one or as a later page.
        page = number;
        loading = true;
        // The adapter's loading row is used only for later pages, since page 1 replaces the list.
        if (adapter != null && number > 1) {
            adapter.setLoading(true);
        }
        return model.loadRemoteWall(groupId(), categoryId(), number, false, showLoader);
    }

    /** The categories a new post of this feed can go to. */
    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        // Only the feed's own category qualifies, and only when it allows creating posts and the
        // feed is not inside a profile; otherwise the list is empty.
        if (category != null && category.isCreateEnabled() && !inProfile) {
            categories.add(category);
        }
        return categories;
    }

    public boolean isFabMenuEnabled() {
        return !inProfile;
    }

    public ArrayList<FABMenuItem> buildMenuItems(ArrayList<Category> categories) {
        ArrayList<FABMenuItem> items = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            // Menu item ids are indices into the given list, so a picked item maps back by index.
            items.add(new FABMenuItem(i, categories.get(i).getName()));
        }
        return items;
    }

    @Override
    public boolean canLoadMore() {
        return hasMore && !loading;
    }

    /** The list scrolled: the next page is asked for when its last rows show. */
    @Override
    public void showReaction(int visibleCount, int totalCount, int firstVisible) {
        // Loads when the last visible row reaches the second-to-last row. Example: firstVisible 12
        // and visibleCount 6 against totalCount 19 gives 18 >= 18, so page + 1 is requested.
        if (canLoadMore() && firstVisible + visibleCount >= totalCount - 1) {
            loadPage(page + 1, false);
        }
    }

    private void onFooterClicked(View view) {
        if (canLoadMore()) {
            loadPage(page + 1, false);
        }
    }

    public void reload() {
        // Resetting hasMore lets a feed that had reached its end page again; the page 1 answer
        // replaces every post.
        hasMore = true;
        loadPage(1, false);
    }

    public void reloadStories() {
        reload();
    }

    public void onLoginFinished() {
        reload();
    }

    public void onDetailClosed() {
        reload();
    }

    /** A post just published in this feed's area goes first. */
    public void addStory(Story story) {
        // Goes into the full list at index 0, so every later position shifts by one.
        stories.add(0, story);
        render();
    }

    public void updateStory(Story story) {
        if (story == null) {
            return;
        }
        // Every post that compare() matches is replaced, not just the first; a null story changes
        // nothing.
        for (int i = 0; i < stories.size(); i++) {
            if (stories.get(i).compare(story)) {
                stories.set(i, story);
            }
        }
        render();
    }

    public void filterByCategory(Category picked) {
        filter = picked;
        render();
    }

    /** Shows the posts, those of the filter's category alone when one is picked. */
    private void render() {
        // Example: with the filter set to category "7", only posts whose category id is "7" are
        // shown; a null filter shows all.
        shown.clear();
        for (Story story : stories) {
            if (filter == null || story.getCategoryId().equals(filter.getId())) {
                shown.add(story);
            }
        }
        if (adapter != null) {
            // The footer is clickable only while more pages may exist.
            adapter.setFooterClickListener(hasMore ? this::onFooterClicked : null);
            adapter.setStories(shown, new ArrayList<>());
        }
        // the list plays each row's video: a post's, none for the footer
        ArrayList<ListItem> media = new ArrayList<>();
        for (Story story : shown) {
            // One media row per shown post, then one footer row of type 2, so media always has
            // shown.size() + 1 rows.
            media.add(new ListItem(1, story, story.getVideo()));
        }
        media.add(new ListItem(2, null, new ListItemData("", 0, 0)));
        view.showFilteredList(media);
    }

    // region What the rows ask for

    @Override
    public void onStoryClicked(Story story) {
        view.showStoryItem(story, false, false, inProfile);
    }

    @Override
    public void onLikeClicked(Story story) {
        // Sends the opposite of the post's current liked state.
        model.toggleStoryLike(story, !story.isLiked());
    }

    @Override
    public void onCommentClicked(Story story) {
        view.showStoryLikes(story, story.getUserId(), story.isPublic());
    }

    @Override
    public void onReactionClicked(Story story) {
        view.showStoryStatus(story, story.getUserId(), story.isPublic());
    }

    @Override
    public void onShareClicked(Story story, View anchor) {
        view.showStoryHeader(anchor, "post", story.getTitle(), "", story.getId());
    }

    public void shareStory(Story story) {
        view.showStoryHeader(null, "post", story.getTitle(), story.getText(), story.getId());
    }

    @Override
    public void onVoteClicked(Story story) {
        ResponseLogin user = getUserData();
        // With no user, the name passed is empty; the anonymous label is always passed along.
        view.showStoryAction(story, user != null ? user.getFullName() : "", LocalizedStrings.get("ANONYMOUS"));
    }

    public void vote(Story story, Vote vote) {
        model.sendVote(story.getId(), vote);
    }

    @Override
    public void onSurveyClicked(Story story) {
        view.showTitle(story.getSurveyId());
    }

    public void onSurveyFinished(String message, String title) {
        // A null or empty message shows nothing; the feed reloads either way.
        if (message != null && !message.isEmpty()) {
            view.showLink(message, title);
        }
        reload();
    }

    @Override
    public void onAttendClicked(Story story) {
        view.showStoryMenu(story);
    }

    /** The user's answer to an event's date: 1 attends, 2 does not. */
    public void setAttendance(int eventId, int eventDateId, int status) {
        model.sendReaction(eventId, eventDateId, status);
    }

    @Override
    public void onUserClicked(Story story) {
        view.showStoryFooter(story.getUserId(), story.getUserName(), "");
    }

    public void selectCommentUser(String userId, Story story) {
        // Only the id is known here, so both names go empty.
        view.showStoryFooter(userId, "", "");
    }

    public void selectAttachment(String url, Story story) {
        list.openLink(url);
    }

    public void selectMedia(String url, Story story) {
        list.openLink(url);
    }

    @Override
    public void onDocumentClicked(Story story) {
        Document document = new Document();
        // The document is built from the post's document URL alone.
        document.setUrl(story.getDocumentUrl());
        view.showDocumentItem(document);
    }

    public void downloadDocument(Document document) {
        model.openDocument(document);
    }

    @Override
    public void onLinkClicked(String link) {
        list.openLink(link);
    }

    /** The post's options: favourite (or not), and delete for its author. */
    @Override
    public void onOptionsClicked(Story story, View anchor) {
        ArrayList<PopupOptionItem> options = new ArrayList<>();
        // A favourite post gets REMOVE_FAVOURITES and any other post gets ADD_FAVOURITES, so
        // exactly one of the two is offered.
        if (story.isFavourite()) {
            options.add(option(PopupOptionType.OPTION_FAVOURITE, "REMOVE_FAVOURITES", arguments -> view.showStoryItem(story)));
        } else {
            options.add(option(PopupOptionType.OPTION_FAVOURITE, "ADD_FAVOURITES", arguments -> addFavourite(story)));
        }
        ResponseLogin user = getUserData();
        // Delete is offered only when the logged-in user wrote the post.
        if (user != null && user.getId().equals(story.getUserId())) {
            options.add(option(PopupOptionType.OPTION_DELETE, "DELETE", arguments -> deleteStory(story)));
        }
        view.showStoryViews(options, anchor);
    }

    private PopupOptionItem option(PopupOptionType type, String key, PopupOptionItem.Action action) {
        // The label is localized from the key; the two extra texts are empty and the colour is the
        // app's primary colour.
        PopupOption option = new PopupOption(type, LocalizedStrings.get(key), "", "", AppUtils.primaryColor);
        return new PopupOptionItem(option, type, null, action);
    }

    private void addFavourite(Story story) {
        ResponseLogin user = getUserData();
        if (user != null) {
            // true builds the add URL; removeFavourite passes false for the remove URL.
            String url = ApiUrls.favouriteUrl(user.getSessionId(), story.getId(), true,
                    DeviceInfo.getDeviceId(getActivity()), DeviceInfo.getAppVersion(getActivity()));
            AddFavouriteRequest.request(url, null, new AddFavouriteRequest.AddFavouriteListener() {
                @Override
                public void onPositionResult(BaseDto baseDto, Bundle bundle) {
                    // The feed is reloaded so the post shows its new favourite state.
                    reload();
                }

                @Override
                public void failureCall(HappyException error) {
                    errorService(error);
                }
            });
        }
    }

    public void removeFavourite(Story story) {
        ResponseLogin user = getUserData();
        if (user != null) {
            String url = ApiUrls.favouriteUrl(user.getSessionId(), story.getId(), false,
                    DeviceInfo.getDeviceId(getActivity()), DeviceInfo.getAppVersion(getActivity()));
            DeleteRequester.request(url, null, new DeleteRequester.RemoveFavouriteListener() {
                @Override
                public void onPositionRemoved(BaseDto baseDto, Bundle bundle) {
                    reload();
                }

                @Override
                public void failureCall(HappyException error) {
                    errorService(error);
                }
            });
        }
    }

    private void deleteStory(Story story) {
        // The position is the post's index in the full list, which the model's later
        // notifyItemChanged removes; the post id is parsed as an int.
        model.deleteStory(groupId(), Integer.parseInt(story.getId()), stories.indexOf(story));
    }

    @Override
    public void onBannerClosed(Banner banner) {
        // The banner's id is remembered before the reload, then the feed reloads.
        AppPreferences.setBannerShown(banner.getId());
        reload();
    }

    private void onBannerClicked(View banner) {
        // The banner is read from the clicked view's tag; its link opens only when it is
        // non-empty, after the model is told.
        Banner item = (Banner) banner.getTag();
        model.openBanner(item);
        if (item.getUrl() != null && !item.getUrl().isEmpty()) {
            list.openLink(item.getUrl());
        }
    }

    @Override
    public void onMoodClosed(Mood mood) {
        // The model is told first, then the adapter drops its mood row; this needs start to have
        // created the adapter.
        model.removeMood(groupId(), categoryId());
        adapter.removeMood();
    }

    public void closePreview() {
        // Redraws only row 0 of the adapter.
        adapter.notifyItemChanged(0);
    }

    public void dismissHint() {
        // dismissHint, confirmSubscription and subscribe all do the same: mark onboarding as seen.
        model.markOnboardingSeen();
    }

    public void confirmSubscription() {
        model.markOnboardingSeen();
    }

    public void subscribe() {
        model.markOnboardingSeen();
    }

    // endregion

    // region The data layer's answers (WallView)

    @Override
    public void showWall(ResponseWall wall) {
        // Banners pass through the model's filter before reaching the adapter.
        adapter.setBanners(model.filterBanners(wall.getBanners()));
        adapter.setMood(wall.getMood());
        showStories(wall.getFilteredWall());
    }

    /** A page came: the first replaces the list, a later one adds to it; a short page is the last. */
    @Override
    public void showStories(ArrayList stories_response) {
        loading = false;
        // A full page of 10 or more keeps paging on; a page of 7 ends it, and render then removes
        // the footer's click listener.
        hasMore = stories_response.size() >= PAGE_SIZE;
        // Page 1 replaces the list, for both a first load and a reload; later pages add to it.
        if (page == 1) {
            stories.clear();
        }
        stories.addAll(stories_response);
        render();
        // The empty message is set to the no-posts text when the list is empty and cleared with ""
        // otherwise.
        view.showEmptyMessage(stories.isEmpty() ? LocalizedStrings.get("NO_POSTS") : "");
    }

    @Override
    public void appendStories(ArrayList stories) {
        // Adds posts without touching loading, hasMore or page.
        this.stories.addAll(stories);
        render();
    }

    @Override
    public void hideRefresh() {
        loading = false;
        // Called from the data layer, which may answer before start has created the adapter.
        if (adapter != null) {
            adapter.setLoading(false);
        }
    }

    @Override
    public void finishLoading() {
        loading = false;
        list.finishLoading();
    }

    @Override
    public void showProgress(String message) {
        // The loading row appears only for pages after the first.
        if (adapter != null && page > 1) {
            adapter.setLoading(true);
        }
    }

    @Override
    public void showLoading() {
        showProgress("");
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void errorService(HappyException error) {
        // Clearing loading lets the failed page be asked for again.
        loading = false;
        view.errorService(error);
    }

    @Override
    public void showErrorState() {
        // A retry is offered only when no post is held, so a failure on a later page keeps the
        // list on screen.
        if (stories.isEmpty()) {
            view.showRetry();
        }
    }

    /** A like, vote, comment or attendance was taken: the list shows the server's state again. */
    @Override
    public void showContent() {
        // Any reaction is shown by reloading from page 1.
        reload();
    }

    /** The post at that position was deleted. */
    @Override
    public void notifyItemChanged(int position) {
        // Positions outside the list, such as -1 from indexOf, remove nothing and only re-render.
        if (position >= 0 && position < stories.size()) {
            stories.remove(position);
        }
        render();
    }

    @Override
    public Activity getActivity() {
        // Null while the fragment is not attached to an activity.
        return ((Fragment) view).getActivity();
    }

    @Override
    public ResponseLogin getUserData() {
        return model.getUserData();
    }

    @Override
    public void showArea(CompanyArea area, boolean temporalAhead) {
        view.showAreaItem(area);
    }

    @Override
    public void showCategory(Category category) {
        view.showCategoryItem(category);
    }

    @Override
    public void updateStory(int position, Story story) {
        // The position indexes the full stories list.
        stories.set(position, story);
        render();
    }

    @Override
    public void updateStoryAt(int position, Story story) {
        updateStory(position, story);
    }

    @Override
    public void replaceStory(int position, Story story) {
        updateStory(position, story);
    }

    @Override
    public void showStory(Story story) {
        onStoryClicked(story);
    }

    @Override
    public void showStoryDetail(Story story) {
        onStoryClicked(story);
    }

    @Override
    public void showNewStory(Story story) {
        addStory(story);
    }

    @Override
    public void showEmptyState() {
        view.showEmptyMessage(LocalizedStrings.get("NO_POSTS"));
    }

    @Override
    public void showEmptyView() {
        showEmptyState();
    }

    @Override
    public void showMessage(String message, String tag) {
        view.showEmptyMessage(message);
    }

    @Override
    public void showReactionCount(int position, int reactionPosition, int newValue) {
        // The arguments are not used; the whole feed reloads.
        reload();
    }

    @Override
    public void showVote(Story story, Vote vote) {
        // Sends the vote to the model.
        vote(story, vote);
    }

    @Override
    public void showDocument(Document document) {
        view.showDocumentItem(document);
    }

    @Override
    public ArrayList getStories() {
        // Returns the live list, not a copy.
        return stories;
    }

    @Override
    public ArrayList filterStories(ArrayList list) {
        // Uses the same category test as render and returns a new list; items that are not Story
        // throw on the cast.
        ArrayList<Story> kept = new ArrayList<>();
        for (Object item : list) {
            if (filter == null || ((Story) item).getCategoryId().equals(filter.getId())) {
                kept.add((Story) item);
            }
        }
        return kept;
    }

    @Override
    public boolean hasPendingItems() {
        return hasMore;
    }

    @Override
    public void clearList() {
        // Clears the posts and re-renders, so the list is left with only the footer row.
        stories.clear();
        render();
    }

    @Override
    public void clearItems() {
        // Does not render, so `shown` and the adapter keep the old posts until the next render.
        stories.clear();
    }

    @Override
    public void refreshList() {
        render();
    }

    @Override
    public void scrollToTop() {
        // Passes 0 to the view's showCount.
        view.showCount(0);
    }

    @Override
    public void hideKeyboard() {
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    // endregion
}
