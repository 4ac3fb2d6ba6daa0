/*
 * Loads an area's members or runs an action on one coworker, reporting results to the view set by
 * attachView.
 */
package app.coworkers;

import com.valtevel.brasarex.beans.Coworker;

import base.BaseInteractor;

public interface MembersPresenter extends BaseInteractor {

  void requestAreaMembers(String areaId, String search);

  void requestCoworkerAction(String areaId, String userId, Coworker coworker);

  void attachView(MembersView view);
}
