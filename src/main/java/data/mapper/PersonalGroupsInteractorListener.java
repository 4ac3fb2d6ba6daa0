/*
 * Lists the callbacks the presenter receives from the interactor together with the entry points
 * its screen calls, such as initialize, restoreState, loadGroups and onActionSelected.
 * PersonalGroupsInteractorImpl calls only some of them, such as showMessage, finishLoading and
 * onGroupsLoaded.
 */
package data.mapper;

import android.os.Bundle;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import action.ActionItem;

import java.util.ArrayList;

public interface PersonalGroupsInteractorListener {
    void showMessage(String message);

    void leaveArea(CompanyArea area);

    void refreshGroups();

    void errorService(HappyException e);

    void filterAreas(String text, boolean updateList);

    void finishLoading();

    void onAreaCreated(CompanyArea area, boolean resetSearch);

    void clearSearch();

    void onAreaSelected(CompanyArea area);

    void onCoworkerError(HappyException e);

    void onAreaChosen(CompanyArea area);

    /**
     * Receives a raw list that the presenter casts element by element to CompanyArea.
     */
    void showRecommendedGroups(ArrayList areas);

    /**
     * The flag decides whether the list is rebuilt from cached data at once or only after the
     * network result.
     */
    void loadGroups(boolean refresh);

    void openMeetingRoom(MeetingRoom meetingRoom);

    void initialize();

    void restoreState(Bundle savedInstanceState);

    void resetPaging();

    void setCoworker(Coworker coworker);

    void onActionSelected(ActionItem item);

    void updateArea(CompanyArea company);

    void selectCoworkerArea();

    boolean isActionVisible(String actionId);

    void createChatWithCoworker();

    /**
     * Can also be called when the response equals the cached copy, with no new data.
     */
    void onGroupsLoaded(ResponsePersonalGroups responsePersonalGroups);
}
