/*
 * Calls shared by the member screen and the request layer. The fragment uses the search, add,
 * remove, option, area and profile-permission calls, and MembersPresenterImpl reports loading,
 * loaded coworkers, empty results and errors through the rest.
 */
package app.coworkers;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface MembersView {
  void errorService(HappyException exception);

  void startLoading(String message, boolean cancelable);

  void finishLoading();

  boolean canOpenProfile();

  void showEmpty();

  void onCoworkerLoaded(Coworker coworker);

  void removeMember(int position);

  void addMembers(ArrayList data);

  void applyOption(Object option, Coworker coworker);

  CompanyArea getArea();

  void searchMembers(String s, boolean isCompleteSearch);
}
