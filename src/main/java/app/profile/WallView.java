/*
 * Extends BaseView with what a story wall screen must display. It covers showing or hiding the
 * story list and its empty state, opening a story's detail, vote, like or document, showing an
 * area or an author's profile, listing category filters and the autoplay filter status, and
 * presenting menus, popups, options, alerts, warnings and messages. attachPresenter connects a
 * WallPresenter to the view.
 */
package app.profile;

import base.BaseView;

import android.view.View;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import autoplay.AutoplayStatus;

public interface WallView extends BaseView {
  void setEmptyVisible(boolean emptyVisible);

  void hideList();

  void showList(ArrayList<Story> storyList);

  void setTitle(String format);

  void refreshList();

  void showStoryDetail(Story story);

  void showEmpty();

  void showDocument(Document document);
  void showUserProfile(ResponseProfile userId);

  /**
   * isVote picks between the two cases for the same story.
   */
  void showStoryVote(Story story, boolean isVote);

  void showCategories(ArrayList<Category> filters);

  void showCategoryArea(Category category, CompanyArea area);
  void showFilter(AutoplayStatus autoplayStatus);
  void showAlert(String liked, String suggestion, String ok);
  void showMessage(boolean show, String albumDeleted, int type);

  void showProfileInfo(ResponseProfile profile);

  void showStoryAction(Story story, String name, boolean isSuggestedMenu);

  void showText(String loading);

  void showDialog();

  void showMenu();

  void showPopup(View view, ArrayList<String> listForEntities);
  void showOptions(View view, String attachPm, String perfil_ver, String denounce, String copy, boolean canCopy);

  void showWarning(String title);

  void showArea(CompanyArea area);

  void errorService(HappyException exception);
  /**
   * The only member here that takes a presenter; it links this view to its WallPresenter.
   */
  void attachPresenter(WallPresenter presenter);
  /**
   * Takes the same story and like flag that ProfileInteractorImpl.setStoryLiked sends in its
   * request.
   */
  void showStoryLike(Story itemStory, boolean isLike);
  void hideMenu();
}
