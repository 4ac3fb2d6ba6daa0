/*
 * Declares what a profile screen provides to its interactor and presenter: showing the profile,
 * areas and wall stories, progress, errors and empty states, plus access to its Activity and
 * queries on list and loading state. ProfileInteractorImpl uses only part of it, mainly
 * finishLoading, errorService, showProgress, setWall, showProfile, showArea, addArea,
 * showNoResults, updateList, setRefreshing and getActivity.
 */
package app.profile;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface ProfileView {
  void showProfile(ResponseProfile user);

  /**
   * ProfileInteractorImpl passes its hideCount, showProgress and isSingle values into these three
   * positions in that order.
   */
  void showArea(CompanyArea area, boolean canInteract, boolean hasChat, boolean isJoined);
  void addArea(CompanyArea area);
  void setWall(ArrayList<Story> wall);
  boolean isLoading();
  void finishLoading();
  String getTitle();
  ArrayList<Document> getDocumentList();
  void showErrorMessage(String error);
  void errorService(HappyException exception);
  /**
   * The interactor uses this activity to start document downloads and to build area presenters.
   */
  Activity getActivity();

  boolean hasPermission(String permissions, String text);

  void showEmptyState();

  void showNoResults();

  void navigateTo(Bundle args);

  void showProgress(String title);

  void clearData();
  void refresh();
  String getProfileId();

    void showData(Object args);

    void setTitle(String title);

  void dismissDialog();

  void openLink(Uri uri, String message);

  void openDocument(Document document);

  void setRefreshing(boolean isRefreshing);

  void showStory(Story story);

  void removeStory(Story story);

  ResponseProfile getProfile();
  boolean isEmpty();

  void clearList();

  void updateList();

  ArrayList getStoryList();

  boolean isVisible();
}
