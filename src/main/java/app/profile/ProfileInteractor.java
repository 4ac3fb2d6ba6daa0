/*
 * Declares what a profile screen's presenter can ask for. It reads values held in the session
 * cache (profile, cached wall, category and area maps, links, autoplay filter), writes single
 * cache values, and starts network requests for the wall, story detail, votes, likes, chats,
 * messages and groups. Results of those requests reach the screen through the view passed to
 * setView.
 */
package app.profile;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;

import java.util.ArrayList;
import java.util.HashMap;

import autoplay.AutoplayStatus;

public interface ProfileInteractor {
  void saveValue(String value, String key);
  void createChat(String authorId);
  void sendMessage(String authorId, String message);
  void sendVote(String storyId, Vote vote);
  void setStoryLiked(Story story, boolean isLiked);
  HashMap getCategoryTypesMap();
  HashMap getCategoriesMap();
  AutoplayStatus getFilterInfo();
  String getLinkUrl(String key);
  ArrayList getSavedAreas();
  /**
   * The implementation passes the first argument into the wall URL as the page value, and userId
   * selects whose wall is loaded.
   */
  void loadWall(int timestamp, boolean hasProgress, String userId);
  void loadStoryDetail(String storyId, boolean hasProgress);
  void openDocument(Document document);

  void openGroup(String area);
  ResponseLogin getUserData();
  CompanyArea getGroup(int area);
  HashMap getAreasMap();
  ResponseProfile getProfile(String userId);
  void saveLastWallTimestamp(String timestamp);
  /**
   * In the implementation, every result callback checks this view for null before using it, so
   * results arriving before it is set are not shown.
   */
  void setView(ProfileView view);

    ArrayList getCachedWall(String id);
}
