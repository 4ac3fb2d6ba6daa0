/*
 * Presenter-side contract for the wall screen. A view is attached with setView and dropped with
 * detachView. In between, callers load wall pages from cache or from the server, send user actions
 * such as likes, votes, comments, reactions and deletes, and read or write cached strings and data
 * taken from the logged-in user.
 */
package app.wall.feed;

import com.valtevel.brasarex.beans.Banner;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseWall;

import java.util.ArrayList;
import java.util.HashMap;

import autoplay.AutoplayStatus;

/**
 * Contrato del presentador del muro.
 */
public interface WallContract {

    void setView(WallView view);

    /** The screen is going: its list is let go. */
    void detachView();

    CompanyArea getFirstArea();

    AutoplayStatus getPreferences();

    boolean canUpdateApp();

    ResponsePreview getPreview(String general);

    /**
     * The position is the list row that refers to the story, so the view can refresh that row once
     * the delete is answered.
     */
    void deleteStory(String cssServlet, int storyId, int position);

    void removeCache(String cache);

    /**
     * The raw list is expected to hold Banner objects; the result keeps only the banners not yet
     * marked as shown.
     */
    ArrayList filterBanners(ArrayList banners_response);

    CompanyArea getAreaById(int areaId);

    int getCurrentPage();

    void openBanner(Banner banner);

    /**
     * The value comes first and the key second.
     */
    void saveCache(String cache, String key);

    void openDocument(Document document);

    ResponseLogin getUserData();

    void sendReaction(int position, int reactionPosition, int reactionIndex);

    void sendVote(String idCss, Vote vote);

    HashMap getAreasMap();

    void toggleStoryLike(Story story, boolean liked);

    HashMap getCategoriesMap();

    String getStoredCompanyId();

    void sendComment(String idCss, String comment, boolean annonymous, boolean sendNow);

    boolean shouldRequestBatteryExemption();

    /**
     * Returns a wall built from cached data straight away, while any network request runs on and
     * reports through the listener callbacks.
     */
    ResponseWall loadWall(String cssServlet, String category, int page, boolean forward, boolean showLoader);

    /**
     * Same return contract as loadWall, but it may pick a different URL depending on category and
     * is gated by a stored login flag.
     */
    ResponseWall loadRemoteWall(String cssServlet, String category, int page, boolean forward, boolean showLoader);

    boolean isUrlAllowed(String url);

    boolean isInteractiveEnabled();

    boolean isCacheValid(String key);

    void loadSettings();

    /**
     * Removes the mood entry from the wall cached for this group and category.
     */
    void removeMood(String group, String category);

    void markOnboardingSeen();
}
