/*
 * Display callbacks for a screen that lists stories, extending BaseView. The methods render one
 * story at a time in parts (header, footer, likes, comments, media, attachments, status, banner,
 * menu), switch the list between loading, empty, error and retry states, and send the user to a
 * search, a link or a page of attachments. Several parameters are raw ArrayList, so the caller and
 * the implementation must agree on the element types.
 */
package app.wall.feed;

import android.view.View;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import base.BaseView;
import com.valtevel.brasarex.ui.wall.content.adapters.StoriesAdapterRecycler;
import autoplay.AutoplayStatus;

public interface StoryListView extends BaseView {

    void showStoryItem(Story story);

    /**
     * The comments list is untyped, so the implementation must cast its elements to whatever the
     * caller put in.
     */
    void showStoryComments(Story story, ArrayList comments);

    void showStoryList(ArrayList<Category> categories);

    /**
     * The likes count comes as a String, and liked gives the current user's own state for this
     * story.
     */
    void showStoryLikes(Story story, String likes, boolean liked);

    void showTitle(String title);

    void showDocumentItem(Document document);

    void showLink(String link, String type);

    void showStoryAttachments(Story story, ArrayList attachments);

    void openSearch(String date, String group);

    void showStoryAction(Story story, String originalText, String tag);

    void showEmpty();

    void setRefreshing(boolean refreshing);

    void showStoryStatus(Story story, String date, boolean pwaNote);

    void showFilteredList(ArrayList stories);

    void showStoryMedia(Story story, ArrayList multimedia);

    void setAutoplayStatus(AutoplayStatus preferences);

    void showStoryBanner(Story story);

    void showLoader();

    /**
     * Takes a whole adapter rather than plain data, so the implementation shows whatever that
     * adapter binds.
     */
    void showPreview(StoriesAdapterRecycler previewData);

    void showCount(int count);

    /**
     * The parent View is the container the header is drawn into; the user image, name, date and
     * group name are plain strings.
     */
    void showStoryHeader(View parent, String userimage, String username, String date, String groupName);

    void errorService(HappyException error);

    void showError(String message);

    void showStoryFooter(String comments, String likes, String visualizations);

    void showCategoryItem(Category category);

    void showRetry();

    void showErrorState();

    void showAreaItem(CompanyArea area);

    void showPreference(ResponseLogin user);

    void showStoryMenu(Story story);

    void showEmptyMessage(String message);

    /**
     * Gets the viewer list together with the View it should be attached to.
     */
    void showStoryViews(ArrayList users, View parent);

    void showStoryPage(ArrayList attachments, int position);

    /**
     * An overload of showStoryItem; the three flags decide whether date differences, the PWA note
     * and the confidential marker are shown.
     */
    void showStoryItem(Story story, boolean differenceDates, boolean showPwaNote, boolean showConfidential);
}
