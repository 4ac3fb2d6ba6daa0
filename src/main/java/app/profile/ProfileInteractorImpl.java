/*
 * Combines the session cache with request helpers to serve a profile screen, and acts as the
 * listener for every helper it starts. Each request method loads the logged-in user, builds a URL
 * from the session id plus device id and name, optionally shows progress on the view, then hands
 * the URL and this object to a requester. Results come back through the listener methods, which
 * update the view; wall and profile results also store their cache key. Read methods parse cached
 * JSON and merge company data with personal groups, returning null or empty maps when the user or
 * cache is missing.
 */
package app.profile;

import requests.ChatRequester;
import requests.CommentRequester;
import requests.ReactionRequester;
import requests.StoryDetailRequester;
import requests.StoryLikeHelper;
import requests.VoteRequester;

import group.area.AreaJoinPresenter;
import group.area.AreaListener;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.dto.response.ResponseWall;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import session.CacheKeys;
import session.SessionManager;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.DocumentDownloadTask;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import documents.DocumentListResultListener;

import autoplay.AutoplayStatus;

public class ProfileInteractorImpl implements ProfileInteractor, StoryDetailRequester.Listener, VoteRequester.Listener, AreaListener, ChatRequester.Listener, ReactionRequester.Listener, CommentRequester.Listener, DocumentListResultListener, StoryLikeHelper.Listener {
  /**
   * Shared session store from SessionManager.getInstance; all cached reads and writes here go
   * through it.
   */
  private final SessionManager storage;
  /**
   * Stays null until setView; callbacks check it before each use.
   */
  private ProfileView view;
  /**
   * Used to load the logged-in user and to read device id and name for request URLs.
   */
  private final Context context;

  public ProfileInteractorImpl(Context context) {
    this.context = context;
    this.storage = SessionManager.getInstance(context);
  }

  @Override
  public void onWallLoaded(ResponseWall response, Bundle bundle, String cacheKey) {
    if (view != null) {
      if (response != null) {
        ArrayList list = response.getFilteredWall();

        if (list != null) {
          storage.saveString(CacheKeys.profileWallKey(bundle.getString("profile_id", "")), cacheKey);
          view.setWall(list);
        }
      }

      view.finishLoading();
    }
  }

  @Override
  public void onRequestStarted() {

  }

  @Override
  public void onDocumentSent(final Document document) {

  }

  @Override
  public void onFailure(HappyException exception) {
    if (view != null) {
      view.finishLoading();
      view.errorService(exception);
    }
  }

  @Override
  public void onCoworkerAreaSelected(CompanyArea area, boolean isSingle, Coworker coworker) {

  }

  @Override
  public void onAreaLoaded(CompanyArea area, boolean showProgress, boolean hideCount, boolean isSingle) {
    if (view != null) {
      view.showArea(area, hideCount, showProgress, isSingle);
    }
  }

  @Override
  public void onSuccess(BaseDto response) {
    if (view != null) {
      view.setRefreshing(false);
      view.finishLoading();
    }
  }

  @Override
  public ResponseProfile getProfile(String userId) {
    String json = storage.getProfileJson(userId);
    ResponseProfile profile = null;

    try {
      profile = JsonParser.parseProfile(json);
    } catch (HappyException ignored) {}

    return profile;
  }
  /**
   * Returns null when no user is logged in or the cached JSON fails to parse, in which case the
   * error is logged. getCategoriesMap relies on this to add personal categories.
   */
  public ResponsePersonalGroups getPersonalGroups() {
    ResponsePersonalGroups personalGroupsResponse = null;
    ResponseLogin user = getUserData();

    if (user != null) {
      String response = storage.getString(CacheKeys.personalGroupsKey(user.getId()));

      try {
        personalGroupsResponse = JsonParser.parsePersonalGroups(response);
      } catch (HappyException e) {
        Logger.error("ProfileInteractor", "json parse", e);
      }
    }

    return personalGroupsResponse;
  }
  @Override
  public void openDocument(Document document) {
    // Needs a view to be set, since the download task is built from the view's activity; this
    // object is passed as the task's listener.
    new DocumentDownloadTask(view.getActivity(), document, this, 100).start();
  }

  @Override
  public AutoplayStatus getFilterInfo() {
    ResponseLogin user = getUserData();

    String autoplayState = "1";
    if (user != null) {
      autoplayState = storage.getString(CacheKeys.autoplayKey(user.getId()));
    }

    return AppUtils.parseAutoplayState(autoplayState);
  }

  @Override
  public void failureCall(HappyException exception) {
    if (view != null) {
      view.finishLoading();
      view.errorService(exception);
    }

  }

  @Override
  public String getLinkUrl(String key) {
    return storage.getString(CacheKeys.linkKey(key));
  }

  @Override
  public CompanyArea getGroup(int idArea) {
    ResponseLogin user = getUserData();

    if (user != null && view != null) {
      AreaJoinPresenter presenter = new AreaJoinPresenter(view.getActivity(), user, this);
      return presenter.getArea(String.valueOf(idArea), false, true, true, 1550);
    }

    return null;
  }

  @Override
  public ResponseLogin getUserData() {
    return ResponseLogin.loadInstance(context);
  }

  @Override
  public void saveValue(String value, String key) {
    // The interface takes value first and key second, while the store takes key first.
    storage.saveString(key, value);
  }

  @Override
  public void sendVote(String storyId, Vote vote) {
    ResponseLogin user = getUserData();

    if (user != null && view != null) {
      String url;
      String userId = null;

      if (vote.isAnnonymous()) {
        userId = storage.getUserToken(user.getId());
      }

      url = ApiUrls.voteUrl(user.getSessionId(), storyId, vote.getValue(), userId, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceName(context));

      if (view != null) {
        view.showProgress(LocalizedStrings.get("SENDING"));
      }

      CommentRequester.request(url, this);
    }
  }


  @Override
  public HashMap getAreasMap() {
    HashMap<String, CompanyArea> areasMap = new HashMap<>();
    ResponseLogin user = getUserData();

    if (user != null) {
      //Load company areas
      if (user.getCompany().getAreas() != null) {
        for (CompanyArea area : user.getCompany().getAreas()) {
          areasMap.put(area.getId(),  area);
        }
      }

      //Load personal groups
      String json = storage.getString(CacheKeys.personalGroupsKey(user.getId()));
      ResponsePersonalGroups response = null;

      if (json != null) {
        try {
          response = JsonParser.parsePersonalGroups(json);
        } catch (HappyException ignored) {
        }

        if (response != null) {
          ArrayList<CompanyArea> groups = response.getGroups();

          for (CompanyArea area : groups) {
            areasMap.put(area.getId(), area);
          }
        }
      }
    }

    return areasMap;
  }


  @Override
  public void setStoryLiked(Story itemStory, boolean isLike) {
    ResponseLogin user = getUserData();

    if (user != null) {
      String url;

      if (itemStory.isEvent() && itemStory.getIdEventDate() != 0) {
        url = ApiUrls.likeUrl(user.getSessionId(), user.getId(), itemStory.getId(), isLike ? 1 : 0, itemStory.isEvent(), String.valueOf(itemStory.getIdEventDate()), DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceName(context));
      } else {
        url = ApiUrls.likeUrl(user.getSessionId(), user.getId(), itemStory.getId(), isLike ? 1 : 0, false, "", DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceName(context));
      }

      StoryLikeHelper.request(url, this);
    }
  }


  @Override
  public HashMap getCategoriesMap() {
    HashMap<String, Category> categoriesMap = new HashMap<>();
    ResponseLogin user = getUserData();

    if (user != null) {
      categoriesMap = user.getCompany().getMapCategories();
      ResponsePersonalGroups response = getPersonalGroups();
      HashMap<String, Category> personalCategories = null;

      if (response != null) {
        personalCategories = response.getCategoriesMap();
      }

      if (personalCategories != null) {
        categoriesMap.putAll(personalCategories);
      }
    }

    return categoriesMap;
  }

  @Override
  public void createChat(String authorId) {
    ResponseLogin user = getUserData();

    if (user != null && view != null) {
      ArrayList<String> users = new ArrayList<>();
      users.add(authorId);

      String url = ApiUrls.createChatUrl(user.getSessionId(), false, 1, "", null, "", users, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceName(context));

      if (view != null) {
        view.showProgress(LocalizedStrings.get("CREATING_CHAT"));
      }

      ChatRequester.request(url, this);
    }
  }

  @Override
  public void onRequestError(String message) {
    if (view != null) {
      view.errorService(new HappyException(message));
    }
  }

  @Override
  public void openGroup(String id) {
    ResponseLogin user = getUserData();

    if (user != null && view != null) {
      new AreaJoinPresenter(view.getActivity(), user, this).fetchArea(id, true, false, false, 1555);
    }
  }

  @Override
  public void onException(HappyException exception) {
    failureCall(exception);
  }

  @Override
  public HashMap getCategoryTypesMap() {

    HashMap<String, Integer> typesMap = new HashMap<>();
    ResponseLogin user = getUserData();

    if (user != null) {
      typesMap = user.getCompany().getMapCategoriesTypes();
    }

    return typesMap;
  }

  @Override
  public void onEmptyResponse() {
    if (view != null) {
      view.updateList();
      view.finishLoading();
    }
  }

  @Override
  public void setView(ProfileView view) {
    this.view = view;
  }

  @Override
  public void onServiceError(HappyException exception) {
    if (view != null) {
      view.errorService(exception);
    }
  }

  @Override
  public ArrayList getCachedWall(String profileId) {
    return storage.getStories(CacheKeys.profileWallKey(profileId));
  }

  @Override
  public void loadWall(int page, boolean hasProgress, String userId) {
    ResponseLogin user = getUserData();

    if (user != null) {
      if (view != null && hasProgress) {
        view.showProgress(LocalizedStrings.get("LOADING"));
      }
      String url;
        url = ApiUrls.profileWallUrl(user.getSessionId(), storage.getUserToken(user.getId()), userId, page, 0, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceName(context));

      Bundle bundle = new Bundle();
      bundle.putString("profile_id", userId);
      bundle.putString("group", String.valueOf(-3));
      bundle.putString("timestamp", ApiUrls.getQueryParameter("timestamp", url));

      VoteRequester.request(url, bundle, this);
    }
  }

  @Override
  public void sendMessage(String authorId, String message) {
    ResponseLogin user = getUserData();

    if (user != null && view != null) {
      String url = ApiUrls.sendMessageUrl(user.getSessionId(), authorId, message, DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceName(context));

      if (view != null) {
        view.showProgress(LocalizedStrings.get("SENDING"));
      }

      ReactionRequester.request(url, this);
    }
  }

  public void onDocumentSaved(Document document) {

  }

  @Override
  public void onProfileLoaded(ResponseProfile response, String cacheKey) {
    if (view != null) {
      if (response != null) {
        storage.saveString(CacheKeys.profileKey(response.getId()), cacheKey);
        view.showProfile(response);
      } else {
        view.finishLoading();
        view.showNoResults();
      }
    }
  }

  @Override
  public void loadStoryDetail(String id, boolean hasProgress) {
    ResponseLogin user = getUserData();

    if (user != null) {
      String url = ApiUrls.storyDetailUrl(id, user.getSessionId(), DeviceInfo.getDeviceId(context), DeviceInfo.getDeviceName(context));

      if (view != null && hasProgress) {
        view.showProgress(LocalizedStrings.get("LOADING"));
      }

      StoryDetailRequester.request(url, this);
    }
  }

  /**
   * A null area adds nothing, but loading still ends when a view is set.
   */
  public void onGroupLoaded(CompanyArea area) {
    if (view != null) {
      if (area != null) {
        view.addArea(area);
      }
      view.finishLoading();
    }
  }

  @Override
  public void saveLastWallTimestamp(String timestamp) {
    storage.saveString(CacheKeys.lastWallTimestampKey(), timestamp);
  }

  @Override
  public ArrayList getSavedAreas() {
    String areas = storage.getString(CacheKeys.savedAreasKey());

    return storage.parseList(areas);
  }
}
