package app.profile;

import android.app.Activity;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Profile screen surface that ProfileInteractorImpl calls back into once requests finish or fail.
 */
public interface ProfileView {
  void showProfile(ResponseProfile user);

  /**
   * The implementation passes onAreaLoaded's arguments into these slots in its own order, so check
   * the caller before relying on the parameter names.
   */
  void showArea(CompanyArea area, boolean canInteract, boolean hasChat, boolean isJoined);
  void addArea(CompanyArea area);
  void setWall(ArrayList<Story> wall);
  /**
   * Called on both success and failure paths to end any progress shown by showProgress.
   */
  void finishLoading();
  void errorService(HappyException exception);
  Activity getActivity();

  void showNoResults();

  void showProgress(String title);

  void setRefreshing(boolean isRefreshing);

  void updateList();
}

